/*
 * Package-private Runnable with the same reading loop as MMGameServerWorker. It collects every
 * line from the socket until end of stream, then passes the text and the socket to MMGameServer,
 * printing only the error text of a rejected message.
 */
package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import transferObjects.networking.exceptions.MMBadTransferObjectException;

class MMServerCommSocket implements Runnable{
    
    private Socket clientSocket;
    private String line;
    private String input;
    private MMGameServer server;

    MMServerCommSocket(Socket clientSocket, MMGameServer gameServer){
        this.clientSocket=clientSocket;
        this.server = gameServer;
    }

    public void run() { 
        this.input = "";
        // Closing the stream closes the socket, also when reading or parsing throws.
        try (DataInputStream in = new DataInputStream(clientSocket.getInputStream())) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));

            // Ends only when the peer shuts down its output or closes the connection; until then
            // this thread stays blocked in readLine.
            while ((this.line = bufferedReader.readLine()) != null) {
                this.input += line;
            }
            try {
                this.server.receiveAndParseNotification(this.input, this.clientSocket);
            } catch (MMBadTransferObjectException e) {
                System.err.println(e.getError());
                e.printStackTrace();
            }
        } catch (IOException e) {
        	System.err.println("IOException on socket listen: " + e);
        	e.printStackTrace();
        }
    }
}

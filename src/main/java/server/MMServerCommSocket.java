package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import transferObjects.networking.exceptions.MMBadTransferObjectException;

class MMServerCommSocket implements Runnable{
    
    private Socket server;
    private String line;
    private String input;
    private MMGameServer daemon;

    MMServerCommSocket(Socket s, MMGameServer daemon){
        this.server=s;
        this.daemon = daemon;
    }

    public void run() { 
        this.input = "";
        // Closing the stream closes the socket, also when reading or parsing throws.
        try (DataInputStream in = new DataInputStream(server.getInputStream())) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));

            while ((this.line = bufferedReader.readLine()) != null) {
                this.input += line;
            }
            try {
                this.daemon.receiveAndParseNotification(this.input, this.server);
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

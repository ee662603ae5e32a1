package transferObjects;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import transferObjects.networking.MMTransferObject;
import transferObjects.networking.exceptions.MMBadTransferObjectException;

/**
 * Turns objects into transfer objects and JSON text, and back.
 */
public class MMJSONAdapter {

	private Gson gson = new Gson();

	public MMTransferObject convertToTransferObject(Object object) {
		return new MMTransferObject(object.getClass().getName(), gson.toJson(object));
	}

	/**
	 * Rebuilds the object of the class that the transfer object names.
	 */
	public Object convertFromTransferObject(MMTransferObject to) {
		try {
			return gson.fromJson(to.getData(), Class.forName(to.getClassName()));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Unknown transfer object class: " + to.getClassName(), e);
		}
	}

	public String convertToJSON(MMTransferObject to) {
		return gson.toJson(to);
	}

	/**
	 * Empty text gives null; text that is not a transfer object throws.
	 */
	public MMTransferObject buildTransferObjectFromJSON(String json) throws MMBadTransferObjectException {
		MMTransferObject to = fromJSON(json, MMTransferObject.class);
		if (to != null && to.getClassName() == null) {
			throw new MMBadTransferObjectException("No class name in: " + json);
		}
		return to;
	}

	public <T> T fromJSON(String json, Class<T> type) throws MMBadTransferObjectException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new MMBadTransferObjectException(e.getMessage());
		}
	}
}

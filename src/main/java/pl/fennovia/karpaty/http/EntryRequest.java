/*
 * Fetches one URL and, on a response with no exception and status 200, parses the body into
 * ObjectModel entries via JSONHelper; any other outcome yields null.
 */
package pl.fennovia.karpaty.http;

import java.util.ArrayList;

import pl.fennovia.karpaty.model.ObjectModel;
import pl.fennovia.karpaty.utils.JSONHelper;

public class EntryRequest extends HttpRequest<ArrayList<ObjectModel>> {
	
	private String url;

	public  EntryRequest(String url) {
        this.url = url;
	}
	
	@Override
	protected ArrayList<ObjectModel> perform() {
        ServerResponse resp = performGet(url);
        ArrayList<ObjectModel> objectModels = null;
        if (resp.exception == null && resp.statusCode == 200) {
        	objectModels = JSONHelper.toObjectModel(resp.content);
        }
        return objectModels;
	}
}

/*
 * Requests an update result for the app's stored last-update value, which is appended to the URL
 * once at construction. The parsed integer is returned; a failed request or a status other than
 * 200 gives 0.
 */
package pl.fennovia.karpaty.http;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.utils.JSONHelper;

public class UpdateRequest extends HttpRequest<Integer> {
	
	private String url;
	
	public UpdateRequest(String url) {
        this.url = url+App.getInstance().getLastUpdate();
	}
	
	@Override
	protected Integer perform() {
        ServerResponse resp = performGet(url);
        int updateResult = 0;
        if (resp.exception == null && resp.statusCode == 200) {
        	updateResult = JSONHelper.toUpdateResult(resp.content);
        }
        return updateResult;
	}

}

/*
 * Fetches the category grid from one URL in three languages, running one GET per language in the
 * order pl, sk, en. Each response with no exception and status 200 is parsed by JSONHelper into
 * GridObjectModel items tagged with that language. The Polish list then serves as the base, and
 * the Slovak and English icons are copied into it by matching category. If any of the three lists
 * is missing, the whole result is null.
 */
package pl.fennovia.karpaty.http;

import android.util.Log;

import java.util.ArrayList;

import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.utils.JSONHelper;

public class CategoriesRequest extends HttpRequest<ArrayList<GridObjectModel>> {

	private String url;
	
	public CategoriesRequest(String url) {
        this.url = url;
	}
	
	@Override
	protected ArrayList<GridObjectModel> perform() {
        ServerResponse responsePL = null ;
        ServerResponse responseSK= null;
        ServerResponse responseEN = null;

        ArrayList<GridObjectModel> resultPL;
        ArrayList<GridObjectModel> resultSK;
        ArrayList<GridObjectModel> resultEN;
        // The language parameter is appended with "?", so the base url is expected to carry no
        // query string of its own.
        Log.d("MK_1",url+"?language="+"pl");
        responsePL = performGet(url+"?language="+"pl");

        resultPL=null;
        // Only a response with no exception and status 200 counts; any other outcome leaves this
        // language's list null.
        if (responsePL.exception == null && responsePL.statusCode == 200) {
            resultPL = JSONHelper.toGridObjectModel(responsePL.content,"pl");
        }

        Log.d("MK_1","kategoria PL");

        responseSK = performGet(url+"?language="+"sk");

        resultSK=null;
        if (responseSK.exception == null && responseSK.statusCode == 200) {
           resultSK = JSONHelper.toGridObjectModel(responseSK.content,"sk");
        }

        Log.d("MK_1","kategoria SK");

        responseEN = performGet(url+"?language="+"en");

        resultEN=null;
        if (responseEN.exception == null && responseEN.statusCode == 200) {
            resultEN = JSONHelper.toGridObjectModel(responseEN.content,"en");
        }

        Log.d("MK_1","kategoria EN");

        // All three requests run even when an earlier one failed; the null check happens in
        // gridObjectManyLanguage.
        return gridObjectManyLanguage(resultPL,resultSK,resultEN);
	}

    /**
     * laczy ikony SK i EN w modelach PL wedlug kategorii; null gdy brakuje ktorejs listy
     */
    private ArrayList<GridObjectModel> gridObjectManyLanguage(ArrayList<GridObjectModel> modelsPL,ArrayList<GridObjectModel>modelsSK,ArrayList<GridObjectModel>modelsEN){

        if(modelsEN==null||modelsPL==null||modelsSK==null){
            return null;
        }
        // For each Polish model, the first SK and the first EN model with an equal category supply
        // its icon; a category absent from one language list gets no icon from that list.
        for (int i=0;i<modelsPL.size();i++){
            GridObjectModel go=modelsPL.get(i);

            for (GridObjectModel modelSK: modelsSK){
                if (go.getCategory().equals(modelSK.getCategory())){
                    go.setIcon(modelSK.getIcon("sk"), "sk");
                    break;
                }
            }

            for (GridObjectModel modelEN: modelsEN){
                if (go.getCategory().equals(modelEN.getCategory())){
                    go.setIcon(modelEN.getIcon("en"), "en");
                    break;
                }
            }
        }

        // The Polish models are changed in place and returned, so categories present only in the
        // SK or EN list are not part of the result.
        return modelsPL;
    }
}

package pl.fennovia.karpaty.http;

import android.util.Log;

import java.util.ArrayList;

import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.utils.JSONHelper;

/**
 * Fetches the categories in pl, sk and en and merges them into the pl list.
 */
public class CategoriesRequest extends HttpRequest<ArrayList<GridObjectModel>> {

	private String url;
	
	public CategoriesRequest(String url) {
        this.url = url;
	}
	
	/**
	 * The three GETs run one after another. The pl list becomes the result, and the sk and en
	 * lists only supply icons.
	 */
	@Override
	protected ArrayList<GridObjectModel> perform() {
        ServerResponse ridObjectModels = null ;
        ServerResponse ridObjectModelsSK= null;
        ServerResponse ridObjectModelsEN = null;

        ArrayList<GridObjectModel> resulPL;
        ArrayList<GridObjectModel> resulSK;
        ArrayList<GridObjectModel> resulEN;
        Log.d("MK_1",url+"?language="+"pl");
        ridObjectModels = performGet(url+"?language="+"pl");

        resulPL=null;
        // An exception or any status other than 200 leaves the list null, which makes the whole
        // merged result null.
        if (ridObjectModels.exception == null && ridObjectModels.statusCode == 200) {
            resulPL = JSONHelper.toGridObjectModel(ridObjectModels.content,"pl");
        }

        Log.d("MK_1","kategoria PL");

        ridObjectModelsSK = performGet(url+"?language="+"sk");

        resulSK=null;
        if (ridObjectModelsSK.exception == null && ridObjectModelsSK.statusCode == 200) {
           resulSK = JSONHelper.toGridObjectModel(ridObjectModelsSK.content,"sk");
        }

        Log.d("MK_1","kategoria SK");

        ridObjectModelsEN = performGet(url+"?language="+"en");

        resulEN=null;
        if (ridObjectModelsEN.exception == null && ridObjectModelsEN.statusCode == 200) {
            resulEN = JSONHelper.toGridObjectModel(ridObjectModelsEN.content,"en");
        }

        Log.d("MK_1","kategoria EN");

        return gridObjectManyLanguage(resulPL,resulSK,resulEN);
	}

    /**
     * laczy ikony SK i EN w modelach PL wedlug kategorii; null gdy brakuje ktorejs listy
     */
    private ArrayList<GridObjectModel> gridObjectManyLanguage(ArrayList<GridObjectModel> modelsPL,ArrayList<GridObjectModel>modelsSK,ArrayList<GridObjectModel>modelsEN){

        if(modelsEN==null||modelsPL==null||modelsSK==null){
            return null;
        }
        for (int i=0;i<modelsPL.size();i++){
            GridObjectModel go=modelsPL.get(i);

            for (GridObjectModel temp2: modelsSK){
                // Entries are matched by category equality, and the first match wins. A pl entry
                // with no match keeps its parsed icon for that language.
                if (go.getCategory().equals(temp2.getCategory())){
                    go.setIcon(temp2.getIcon("sk"), "sk");
                    break;
                }
            }

            for (GridObjectModel temp3: modelsEN){
                if (go.getCategory().equals(temp3.getCategory())){
                    go.setIcon(temp3.getIcon("en"), "en");
                    break;
                }
            }
        }

        return modelsPL;
    }
}

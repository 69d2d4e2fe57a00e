/*
 * Saves and loads lists of entries or categories in the app's private file storage through Java
 * object serialization, one file per int type. Both kinds of list share the same file naming, so a
 * type number used for entry lists must not also be used for category lists, or each save
 * overwrites the other.
 */
package pl.fennovia.karpaty.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.model.ObjectModel;

public class DataObjectManager {

    private static final String PREFIX_NAME = "data";
    private Context context;

    public DataObjectManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null on any failure, including a file that does not exist yet. The cast is
     * unchecked, so a file holding the other kind of list loads without error and fails only once
     * its elements are used.
     */
    public ArrayList<ObjectModel> loadModelObjects(int type) {
        ArrayList<ObjectModel> models = null;
        try (FileInputStream fis = context.openFileInput(fileName(type))) {
            ObjectInputStream is = new ObjectInputStream(fis);
            models = (ArrayList<ObjectModel>) is.readObject();
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return models;
    }

    public void saveModelObjects(ArrayList<ObjectModel> models, int type) {
        // MODE_PRIVATE replaces any earlier file of the same name; write errors are only printed,
        // so callers get no failure signal.
        try (FileOutputStream fos = context.openFileOutput(fileName(type), Context.MODE_PRIVATE)) {
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(models);
            os.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ArrayList<GridObjectModel> loadGridModelObjects(int type) {
        ArrayList<GridObjectModel> models = null;
        try (FileInputStream fis = context.openFileInput(fileName(type))) {
            ObjectInputStream is = new ObjectInputStream(fis);
            models = (ArrayList<GridObjectModel>) is.readObject();
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return models;
    }

    public void saveGridModelObjects(ArrayList<GridObjectModel> models, int type) {
        try (FileOutputStream fos = context.openFileOutput(fileName(type), Context.MODE_PRIVATE)) {
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(models);
            os.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 3 gives "data_3".
     */
    private String fileName(int type) {
        StringBuilder builder = new StringBuilder();
        builder.append(PREFIX_NAME).append("_").append(type);
        return builder.toString();
    }

}

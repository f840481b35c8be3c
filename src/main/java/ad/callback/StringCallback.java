/*
 * Callback interface that receives a single String result through onResult.
 */
package ad.callback;

public interface StringCallback {

    void onResult(String str);
}

/*
 * Callback interface that receives an AdRecord through its single method.
 */
package ad.callback;

public interface AdRecordListener {

    void onRecord(AdRecord ad_record);
}

/*
 * Base class for modules the init manager loads by reflection.
 */
package ad.service;

import android.content.Context;

public abstract class InitModule {

    public abstract boolean isSupported(Context context);
}

/*
 * Exposes AdInitManager through the InitService contract: init starts the manager's one-time
 * initialization, and the finish callback is handed on to the manager.
 */
package ad.service;

import app.service.api.InitService;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AdInitServiceImpl implements InitService {

    public AdInitServiceImpl() {
    }

    @Override
    public void init(Context context) {
        AdInitManager.getManager().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        //Do nothing
    }

    @Override
    public void setInitFinishCallback(final AdInitManager.FinishListener listener) {
        // The wrapper is never null, so the manager always posts the finish, and a null listener
        // is simply skipped.
        AdInitManager.getManager().setFinishListener(
                new AdInitManager.FinishListener() {
                    @Override
                    public void onFinish() {
                        if(listener != null){
                            listener.onFinish();
                        }
                    }
                }
        );
    }

}

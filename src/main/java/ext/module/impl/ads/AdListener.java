package ext.module.impl.ads;

import core.framework.base.support.service.api.AdRequest;

/** The registered AdRequest service. */
public class AdListener implements AdRequest {
}

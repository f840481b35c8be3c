package app.bridge;

import core.framework.base.support.service.api.BridgeApi;

/** The registered BridgeApi service. */
public class SdkBridgeImpl implements BridgeApi {
}

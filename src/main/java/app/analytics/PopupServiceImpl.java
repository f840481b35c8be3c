package app.analytics;

import sdk.base.common.util.service.task.AuthTask;

/** The registered AuthTask service. */
public class PopupServiceImpl implements AuthTask {
}

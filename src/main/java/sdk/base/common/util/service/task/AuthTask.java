package sdk.base.common.util.service.task;

/** A service key of the registries; its implementation is registered and looked up by this type. */
public interface AuthTask {
}

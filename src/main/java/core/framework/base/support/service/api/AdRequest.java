package core.framework.base.support.service.api;

/** A service key of the registries; its implementation is registered and looked up by this type. */
public interface AdRequest {
}

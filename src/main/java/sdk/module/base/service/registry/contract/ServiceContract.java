package sdk.module.base.service.registry.contract;

/** The account module's service type. */
public interface ServiceContract {
}

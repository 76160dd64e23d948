/*
 * An empty class whose only role is being a ServiceContract.
 */
package sdk.module.account;

import sdk.module.base.service.registry.contract.ServiceContract;

public class ServiceContractImpl implements ServiceContract {
}

/*
 * Static entry point that hands out the shared user and training request managers; each cast
 * narrows the BaseHttpRequest returned by getInstance to its concrete type.
 */
package com.welrirel.fitopiatv.client;

/**
 * 业务管理的工厂类,所有对外的服务接口都由本类提供. 类名Factory 是管理的工厂类 不含具体接口如 BaseManagerFactory
 */
public class BaseManagerFactory {
    private BaseManagerFactory() {
    }

    public static UserManagerImpl getUserManager() {
        return (UserManagerImpl) UserManagerImpl.getInstance();
    }

    public static TrainManagerImpl getTrainManager() {
        return (TrainManagerImpl) TrainManagerImpl.getInstance();
    }

}

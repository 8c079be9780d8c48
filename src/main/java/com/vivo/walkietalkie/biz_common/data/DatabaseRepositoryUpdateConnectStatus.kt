/*
 * Thin wrapper that delegates to the user DAO's setConnectStatusTransaction method.
 */
package com.vivo.walkietalkie.biz_common.data

/** 在事务中执行用户表的连接状态更新语句 */
fun updateConnectStatusTransaction(
    repository: DatabaseRepository
) {
    repository.userDao.setConnectStatusTransaction()
}

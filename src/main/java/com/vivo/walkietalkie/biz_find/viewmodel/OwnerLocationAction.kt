/*
 * Adapts the owner's openLocation call to a plain no-argument function value.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

    internal class OwnerLocationAction(private val owner: DiscoverViewModel) : () -> Unit {
        override fun invoke() {
            owner.openLocation()
        }
    }

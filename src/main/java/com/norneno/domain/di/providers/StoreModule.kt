/*
 * Provides one DataStoreImpl as the FoodItemsCache singleton, which the session controller clears
 * along with its cache.
 */
package com.norneno.domain.di.providers

import com.norneno.domain.cache.DataStoreImpl
import com.norneno.domain.cache.FoodItemsCache
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class StoreModule {

    @Provides
    @Singleton
    fun provideStore(): FoodItemsCache = DataStoreImpl()

}

/*
 * Binds the vacancy and favourites interfaces to their concrete classes as singletons, each built
 * from the shared Context and DataLoader. The favourites store also takes a FavoriteItemsCommand
 * resolved from the graph.
 */
package com.norneno.domain.di.providers

import android.content.Context
import com.norneno.domain.favorites.FavoritesManager
import com.norneno.domain.favorites.FavoritesStore
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request2.FavoriteItemsCommand
import com.norneno.domain.vacancy.VacancyRepository
import com.norneno.domain.vacancy.VacancySource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LocationModule {

    @Provides
    @Singleton
    fun provideVacancySource(context: Context, dataLoader: DataLoader): VacancySource =
        VacancyRepository(context, dataLoader)

    @Provides
    @Singleton
    fun provideFavoritesStore(
        context: Context,
        dataLoader: DataLoader,
        favoriteItemsCommand: FavoriteItemsCommand
    ): FavoritesStore = FavoritesManager(context, dataLoader, favoriteItemsCommand)

}

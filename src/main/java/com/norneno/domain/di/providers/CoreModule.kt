/*
 * Supplies application-wide objects as singleton-scoped bindings, built from the Globals and the
 * optional Basket given to the constructor. The Context feeds DataSourceImpl, which feeds the one
 * DataLoader; that loader is shared by the session controller and the special-offers checker.
 * WebService sits on top of the session controller. Each binding is built once per scoped
 * component, with provider parameters resolved from the graph, so the session controller also
 * depends on the FavoritesStore, VacancySource and FoodItemsCache bindings from the other modules.
 */
package com.norneno.domain.di.providers

import android.content.Context
import com.norneno.data.ws.services.WebService
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.enummaps.SpecialOffersChecker
import com.norneno.domain.favorites.FavoritesStore
import com.norneno.domain.session.DefaultSessionController
import com.norneno.domain.session.SessionController
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.source.DataSource
import com.norneno.domain.request.source.DataSourceImpl
import com.norneno.domain.vacancy.VacancySource
import com.norneno.presentation.utils.PresentationUtils
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CoreModule(private val application: Globals, private val basket: Basket?) {

    @Provides
    @Singleton
    fun provideContext(): Context = application.applicationContext

    @Provides
    @Singleton
    fun provideUtils(): PresentationUtils = PresentationUtils()

    @Provides
    @Singleton
    fun provideBasket(): Basket? = basket

    @Provides
    @Singleton
    fun provideDataSource(context: Context): DataSource = DataSourceImpl(context)

    @Provides
    @Singleton
    fun provideDataLoader(dataSource: DataSource): DataLoader = DataLoader(dataSource)

    @Provides
    @Singleton
    fun provideSessionController(
        context: Context,
        basket: Basket?,
        dataLoader: DataLoader,
        favoritesStore: FavoritesStore,
        vacancySource: VacancySource,
        foodItemsCache: FoodItemsCache
    ): SessionController {
        // The controller gets the same DataLoader singleton as the checker below, so cancelling or
        // clearing through it affects the loader the checker also uses.
        return DefaultSessionController(context, basket, dataLoader, favoritesStore, vacancySource, foodItemsCache)
    }

    @Provides
    @Singleton
    fun provideWebService(
        context: Context,
        sessionController: SessionController,
        utils: PresentationUtils
    ): WebService {
        return WebService(context, sessionController, utils)
    }

    @Provides
    @Singleton
    fun provideSpecialOffersChecker(context: Context, dataLoader: DataLoader): SpecialOffersChecker =
        SpecialOffersChecker(context, dataLoader)
}

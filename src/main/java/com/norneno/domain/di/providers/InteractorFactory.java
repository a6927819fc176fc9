/*
 * Assembles a SessionController for dependency injection from six collaborators: Context, Basket,
 * DataLoader, FavoritesStore, VacancySource and FoodItemsCache. The factory stores one Provider
 * per collaborator and resolves them all when get runs. It then passes them to
 * CoreModule.provideSessionController. Because every provider is called, one get may pull in many
 * other providers behind them.
 */
package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.favorites.FavoritesStore;
import com.norneno.domain.vacancy.VacancySource;
import com.norneno.domain.request.DataLoader;
import com.norneno.domain.session.SessionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InteractorFactory implements Factory<SessionController> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  private final Provider<FavoritesStore> favoritesStoreProvider;

  private final Provider<VacancySource> vacancySourceProvider;

  private final Provider<FoodItemsCache> foodItemsCacheProvider;

  /**
   * Each parameter has a distinct type, so an argument passed in the wrong position fails to
   * compile instead of being wired silently.
   */
  public InteractorFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<Basket> basketProvider, Provider<DataLoader> dataLoaderProvider,
      Provider<FavoritesStore> favoritesStoreProvider, Provider<VacancySource> vacancySourceProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.basketProvider = basketProvider;
    this.dataLoaderProvider = dataLoaderProvider;
    this.favoritesStoreProvider = favoritesStoreProvider;
    this.vacancySourceProvider = vacancySourceProvider;
    this.foodItemsCacheProvider = foodItemsCacheProvider;
  }

  public static InteractorFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<Basket> basketProvider, Provider<DataLoader> dataLoaderProvider,
      Provider<FavoritesStore> favoritesStoreProvider, Provider<VacancySource> vacancySourceProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    return new InteractorFactory(module, contextProvider, basketProvider,
        dataLoaderProvider, favoritesStoreProvider, vacancySourceProvider, foodItemsCacheProvider);
  }

  /**
   * Null-checks the module's result, so a null SessionController throws a NullPointerException
   * instead of reaching injected classes.
   */
  public static SessionController provideSessionController(CoreModule module, Context context,
      Basket basket, DataLoader dataLoader, FavoritesStore favoritesStore,
      VacancySource vacancySource, FoodItemsCache foodItemsCache) {
    return Preconditions.checkNotNull(module.provideSessionController(context, basket, dataLoader, favoritesStore, vacancySource, foodItemsCache), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Java evaluates arguments left to right, so Context is resolved first and FoodItemsCache last.
   * Every call resolves all six again.
   */
  @Override public SessionController get() {
    return provideSessionController(module, contextProvider.get(), basketProvider.get(), dataLoaderProvider.get(), favoritesStoreProvider.get(), vacancySourceProvider.get(), foodItemsCacheProvider.get());
  }
}

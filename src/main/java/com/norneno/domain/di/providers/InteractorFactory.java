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

  private final Provider<Basket> domainSettingsProvider;

  private final Provider<DataLoader> localStorageProvider;

  private final Provider<FavoritesStore> gatewayProvider;

  private final Provider<VacancySource> managerProvider;

  private final Provider<FoodItemsCache> navigatorProvider;

  public InteractorFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<Basket> domainSettingsProvider, Provider<DataLoader> localStorageProvider,
      Provider<FavoritesStore> gatewayProvider, Provider<VacancySource> managerProvider,
      Provider<FoodItemsCache> navigatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.domainSettingsProvider = domainSettingsProvider;
    this.localStorageProvider = localStorageProvider;
    this.gatewayProvider = gatewayProvider;
    this.managerProvider = managerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static InteractorFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<Basket> domainSettingsProvider, Provider<DataLoader> localStorageProvider,
      Provider<FavoritesStore> gatewayProvider, Provider<VacancySource> managerProvider,
      Provider<FoodItemsCache> navigatorProvider) {
    return new InteractorFactory(module, contextProvider, domainSettingsProvider,
        localStorageProvider, gatewayProvider, managerProvider, navigatorProvider);
  }

  public static SessionController provideInteractor(CoreModule module, Context context,
      Basket domainSettings, DataLoader localStorage, FavoritesStore gateway,
      VacancySource manager, FoodItemsCache navigator) {
    return Preconditions.checkNotNull(module.provideSessionController(context, domainSettings, localStorage, gateway, manager, navigator), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public SessionController get() {
    return provideInteractor(module, contextProvider.get(), domainSettingsProvider.get(), localStorageProvider.get(), gatewayProvider.get(), managerProvider.get(), navigatorProvider.get());
  }
}

package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.domain.vacancy.VacancySource;
import com.norneno.domain.request.DataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<VacancySource> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataLoader> localStorageProvider;

  public ManagerFactory(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> localStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static ManagerFactory create(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> localStorageProvider) {
    return new ManagerFactory(module, contextProvider, localStorageProvider);
  }

  public static VacancySource provideManager(LocationModule module, Context context,
      DataLoader localStorage) {
    return Preconditions.checkNotNull(module.provideLocationPrefs(context, localStorage), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public VacancySource get() {
    return provideManager(module, contextProvider.get(), localStorageProvider.get());
  }
}

/*
 * Static helper that writes the given VacancySource into the vacancyRepository field of a
 * VacanciesFragment.
 */
package com.norneno.app.ui.screens.feature.vacancies.fragment;

import app.vacancies.view.VacanciesFragment;
import com.norneno.domain.vacancy.VacancySource;

/**
 * Заполняет поля @Inject: VacanciesFragment.
 */
public final class VacanciesFragmentInjector {
  private VacanciesFragmentInjector() {
  }

  public static void inject(VacanciesFragment instance, VacancySource vacancyRepository) {
    instance.vacancyRepository = vacancyRepository;
  }
}

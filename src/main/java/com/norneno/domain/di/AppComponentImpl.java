package com.norneno.domain.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.norneno.app.ui.screens.base.activity.BaseActivityInjector;
import com.norneno.app.ui.screens.base.fragment.BaseFragmentInjector;
import app.ui.about.AboutFragment;
import com.norneno.app.ui.screens.feature.about.fragment.AboutFragmentInjector;
import app.basket.view.BasketFragment;
import com.norneno.app.ui.screens.feature.basket.fragment.BasketFragmentInjector;
import app.chat.ChatFragment;
import menu.empty.EmptyStateFragment;
import app.feedback.FeedbackFragment;
import app.history.details.HistoryOrderDetailsFragment;
import com.norneno.app.ui.screens.feature.history.fragment.HistoryOrderDetailsInjector;
import app.history.details.OrderHistoryFragment;
import app.menu.fragment.MenuFragment;
import com.norneno.app.ui.screens.feature.menu.fragment.MenuFragmentInjector;
import app.notification.ui.NotificationsFragment;
import app.feature.user.edit.UserProfileFragment;
import app.sales.view.SalesFragment;
import app.settings.theme.ThemeSettingsFragment;
import app.vacancies.view.VacanciesFragment;
import com.norneno.app.ui.screens.feature.vacancies.fragment.VacanciesFragmentInjector;
import com.norneno.data.ws.services.WebService;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.GlobalsInjector;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.errors.DomainInjector;
import com.norneno.domain.errors.ErrorHandler;
import com.norneno.domain.request.DataLoader;
import com.norneno.domain.request.source.DataSource;
import com.norneno.domain.request2.ClientInfoCommand;
import com.norneno.domain.request2.AboutCommand;
import com.norneno.domain.request2.AddressesCommand;
import com.norneno.domain.request2.FavoriteItemsCommand;
import com.norneno.domain.request2.SessionStorage;
import com.norneno.domain.request2.BranchDataRequest;
import com.norneno.domain.request2.BranchSettingsRequest;
import com.norneno.domain.di.providers.ContextFactory;
import com.norneno.domain.di.providers.CoreModule;
import com.norneno.domain.di.providers.InteractorFactory;
import com.norneno.domain.di.providers.LocalStorageFactory;
import com.norneno.domain.di.providers.ManagerFactory;
import com.norneno.domain.di.providers.NavigatorFactory;
import com.norneno.domain.di.providers.PresentationUtilsFactory;
import com.norneno.domain.di.providers.RepositoryFactory;
import com.norneno.domain.di.providers.DomainSettingsFactory;
import com.norneno.domain.di.providers.LocationModule;
import com.norneno.domain.di.providers.GatewayFactory;
import com.norneno.domain.di.providers.StorageConfigFactory;
import com.norneno.domain.di.providers.StoreModule;
import com.norneno.domain.di.providers.WebServicesFactory;
import com.norneno.domain.enummaps.DataMigrator;
import com.norneno.domain.enummaps.SpecialOffersChecker;
import com.norneno.domain.session.SessionController;
import com.norneno.domain.favorites.FavoritesStore;
import com.norneno.domain.vacancy.VacancySource;
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivityInjector;
import com.norneno.presentation.feature.auth.activity.AuthCodeActivity;
import com.norneno.presentation.feature.auth.activity.LoginActivity;
import com.norneno.presentation.feature.bonus.activity.BonusesActivity;
import com.norneno.presentation.feature.developerSettings.DeveloperSettingsActivity;
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity;
import com.norneno.presentation.feature.history.location.HistoryLocationInjector;
import com.norneno.presentation.feature.history.location.HistoryLocationListener;
import com.norneno.presentation.feature.locations.activity.LocationActivity;
import com.norneno.presentation.feature.locations.activity.LocationActivityInjector;
import com.norneno.presentation.feature.locations.activity.LocationListActivity;
import com.norneno.presentation.feature.locations.view.LocationView;
import com.norneno.presentation.feature.locations.view.LocationViewInjector;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.norneno.presentation.feature.main.activity.MainActivityInjector;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivityInjector;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivityInjector;
import com.norneno.presentation.feature.personalinfo.activity.PickupAddressActivity;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewInjector;
import com.norneno.presentation.feature.vacancies.activity.NewCandidateActivity;
import com.norneno.presentation.feature.vacancies.activity.VacancyDetailsActivity;
import com.norneno.presentation.feature.vacancies.activity.VacancyDetailsActivityInjector;
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity;
import com.norneno.presentation.feature.widget.TimeOrderAppWidget;
import com.norneno.presentation.feature.widget.TimeOrderWidgetInjector;
import com.norneno.presentation.utils.PresentationUtils;

/**
 * Dagger component implementation that injects dependencies into the app's activities, fragments and views.
 */
public final class AppComponentImpl implements ActivityComponent {
  private final CoreModule module;

  private Provider<Context> context;

  private Provider<Basket> settings;

  private Provider<DataSource> userRepository;

  private Provider<DataLoader> sessionManager;

  private Provider<FavoriteItemsCommand> prefs;

  private Provider<FavoritesStore> apiClient;

  private Provider<VacancySource> locationService;

  private Provider<FoodItemsCache> analyticsTracker;

  private Provider<SessionController> orderManager;

  private Provider<PresentationUtils> resourceUtils;

  private Provider<WebService> socketService;

  private Provider<SpecialOffersChecker> imageLoader;

  private AppComponentImpl(
      com.norneno.domain.di.providers.CoreModule coreModuleParam,
      LocationModule locationModuleParam,
      StoreModule storeModuleParam) {
    module = coreModuleParam;
    initialize(coreModuleParam, locationModuleParam, storeModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private DataMigrator createSyncHelper() {
    return new DataMigrator(createOrderManager());
  }

  private com.norneno.domain.request2.VersionCommand createLocationHelper() {
    return new com.norneno.domain.request2.VersionCommand(context.get());
  }

  private ClientInfoCommand createUserHelper() {
    return new ClientInfoCommand(context.get());
  }

  private com.norneno.domain.request.DataLoader createSessionStorage() {
    return LocalStorageFactory.provideLocalStorage(module, createUserRepository());
  }

  private AboutCommand createTokenHelper() {
    return new AboutCommand(context.get());
  }

  private AddressesCommand createDeviceHelper() {
    return new AddressesCommand(context.get());
  }

  private BranchDataRequest createNotifier() {
    return new BranchDataRequest(context.get());
  }

  private BranchSettingsRequest createCacheHelper() {
    return new BranchSettingsRequest(context.get());
  }

  private SessionController createOrderManager() {
    return InteractorFactory.provideInteractor(module, context.get(), settings.get(), createSessionStorage(), apiClient.get(), locationService.get(), analyticsTracker.get());
  }

  private DataSource createUserRepository() {
    return StorageConfigFactory.provideStorageConfig(module, context.get());
  }

  // Providers wrapped by DoubleCheck.provider are created once per component; the others build a new instance on each get().
  @SuppressWarnings("unchecked")
  private void initialize(final com.norneno.domain.di.providers.CoreModule coreModuleParam,
      final LocationModule locationModuleParam, final StoreModule storeModuleParam) {
    this.context = DoubleCheck.provider(ContextFactory.create(coreModuleParam));
    this.settings = DoubleCheck.provider(DomainSettingsFactory.create(coreModuleParam));
    this.userRepository = StorageConfigFactory.create(coreModuleParam, context);
    this.sessionManager = LocalStorageFactory.create(coreModuleParam, userRepository);
    this.prefs = SessionStorage.create(context);
    this.apiClient = DoubleCheck.provider(GatewayFactory.create(locationModuleParam, context, sessionManager, prefs));
    this.locationService = DoubleCheck.provider(ManagerFactory.create(locationModuleParam, context, sessionManager));
    this.analyticsTracker = DoubleCheck.provider(NavigatorFactory.create(storeModuleParam));
    this.orderManager = InteractorFactory.create(coreModuleParam, context, settings, sessionManager, apiClient, locationService, analyticsTracker);
    this.resourceUtils = PresentationUtilsFactory.create(coreModuleParam);
    this.socketService = DoubleCheck.provider(WebServicesFactory.create(coreModuleParam, context, orderManager, resourceUtils));
    this.imageLoader = DoubleCheck.provider(RepositoryFactory.create(coreModuleParam, context, sessionManager));
  }

  private Globals injectGlobals(Globals instance) {
    GlobalsInjector.inject(instance, createSyncHelper());
    GlobalsInjector.inject(instance, socketService.get());
    return instance;
  }

  private ErrorHandler injectErrorHandler(ErrorHandler instance) {
    DomainInjector.injectDomain(instance, settings.get());
    return instance;
  }

  private com.norneno.presentation.feature.personalinfo.view.PersonalInfoView2 injectPersonalInfoView2(com.norneno.presentation.feature.personalinfo.view.PersonalInfoView2 instance) {
    PersonalInfoViewInjector.inject(instance, createOrderManager());
    return instance;
  }

  private LocationView injectLocationView(LocationView instance) {
    LocationViewInjector.inject(instance, settings.get());
    return instance;
  }

  private HistoryLocationListener injectHistoryLocationListener(HistoryLocationListener instance) {
    HistoryLocationInjector.inject(instance, createOrderManager());
    HistoryLocationInjector.inject(instance, context.get());
    return instance;
  }

  private BasketFragment injectBasketFragment(BasketFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    BasketFragmentInjector.inject(instance, createUserHelper());
    BasketFragmentInjector.inject(instance, analyticsTracker.get());
    BasketFragmentInjector.inject(instance, imageLoader.get());
    return instance;
  }

  private AboutFragment injectAboutFragment(AboutFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    AboutFragmentInjector.inject(instance, createTokenHelper());
    return instance;
  }

  @Override
  public void inject(Globals globals) {
    injectGlobals(globals);
  }

  @Override
  public void inject(ErrorHandler errorHandler) {
    injectErrorHandler(errorHandler);
  }

  @Override
  public void inject(
      com.norneno.presentation.feature.personalinfo.view.PersonalInfoView2 personalInfoView) {
    injectPersonalInfoView2(personalInfoView);
  }

  private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  @Override
  public void inject(LocationView locationView) {
    injectLocationView(locationView);
  }

  @Override
  public void inject(HistoryLocationListener historyLocationView) {
    injectHistoryLocationListener(historyLocationView);
  }

  private OrderHistoryFragment injectOrderHistoryFragment(OrderHistoryFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  @Override
  public void inject(BasketFragment basketFragment) {
    injectBasketFragment(basketFragment);
  }

  @Override
  public void inject(AboutFragment aboutFragment) {
    injectAboutFragment(aboutFragment);
  }

  private HistoryOrderDetailsFragment injectHistoryOrderDetailsFragment(HistoryOrderDetailsFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    HistoryOrderDetailsInjector.inject(instance, createNotifier());
    HistoryOrderDetailsInjector.inject(instance, analyticsTracker.get());
    return instance;
  }

  @Override
  public void inject(FeedbackFragment feedbackFragment) {
    injectFeedbackFragment(feedbackFragment);
  }

  @Override
  public void inject(OrderHistoryFragment orderHistoryFragment) {
    injectOrderHistoryFragment(orderHistoryFragment);
  }

  @Override
  public void inject(HistoryOrderDetailsFragment historyOrderDetailsFragment) {
    injectHistoryOrderDetailsFragment(historyOrderDetailsFragment);
  }

  @Override
  public void inject(EmptyStateFragment emptyStateFragment) {
    injectEmptyStateFragment(emptyStateFragment);
  }

  private EmptyStateFragment injectEmptyStateFragment(EmptyStateFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  @Override
  public void inject(NotificationsFragment notificationsFragment) {
    injectNotificationsFragment(notificationsFragment);
  }

  @Override
  public void inject(SalesFragment salesFragment) {
    injectSalesFragment(salesFragment);
  }

  private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  @Override
  public void inject(ChatFragment chatFragment) {
    injectChatFragment(chatFragment);
  }

  @Override
  public void inject(MenuFragment menuFragment) {
    injectMenuFragment(menuFragment);
  }

  private SalesFragment injectSalesFragment(SalesFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  private ChatFragment injectChatFragment(ChatFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  @Override
  public void inject(UserProfileFragment userProfileFragment) {
    injectUserProfileFragment(userProfileFragment);
  }

  @Override
  public void inject(ThemeSettingsFragment themeSettingsFragment) {
    injectThemeSettingsFragment(themeSettingsFragment);
  }

  @Override
  public void inject(VacanciesFragment vacancyListFragment) {
    injectVacanciesFragment(vacancyListFragment);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  private MenuFragment injectMenuFragment(MenuFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    MenuFragmentInjector.inject(instance, createNotifier());
    MenuFragmentInjector.inject(instance, analyticsTracker.get());
    MenuFragmentInjector.inject(instance, apiClient.get());
    return instance;
  }

  @Override
  public void inject(HistoryOrderDetailsActivity historyOrderDetails) {
    injectHistoryOrderDetails(historyOrderDetails);
  }

  @Override
  public void inject(PersonalInfoActivity personalInfoActivity) {
    injectPersonalInfoActivity(personalInfoActivity);
  }

  @Override
  public void inject(LocationActivity locationActivity) {
    injectLocationActivity(locationActivity);
  }

  @Override
  public void inject(LocationListActivity locationListActivity) {
    injectLocationListActivity(locationListActivity);
  }

  @Override
  public void inject(WebPaymentActivity webPaymentActivity) {
    injectWebPaymentActivity(webPaymentActivity);
  }

  private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  @Override
  public void inject(ModifiersActivity modifiersActivity) {
    injectModifiersActivity(modifiersActivity);
  }

  @Override
  public void inject(AddressListActivity addressListActivity) {
    injectAddressListActivity(addressListActivity);
  }

  private ThemeSettingsFragment injectThemeSettingsFragment(ThemeSettingsFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    return instance;
  }

  @Override
  public void inject(AddressDetailsActivity addressDetailsActivity) {
    injectAddressDetailsActivity(addressDetailsActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  private VacanciesFragment injectVacanciesFragment(VacanciesFragment instance) {
    BaseFragmentInjector.inject(instance, createOrderManager());
    BaseFragmentInjector.inject(instance, settings.get());
    VacanciesFragmentInjector.inject(instance, locationService.get());
    return instance;
  }

  @Override
  public void inject(AuthCodeActivity authCodeActivity) {
    injectAuthCodeActivity(authCodeActivity);
  }

  @Override
  public void inject(BonusesActivity bonusesActivity) {
    injectBonusesActivity(bonusesActivity);
  }

  @Override
  public void inject(PickupAddressActivity pickupAddressActivity) {
    injectPickupAddressActivity(pickupAddressActivity);
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    MainActivityInjector.inject(instance, createLocationHelper());
    MainActivityInjector.inject(instance, createCacheHelper());
    MainActivityInjector.inject(instance, createUserHelper());
    MainActivityInjector.inject(instance, settings.get());
    MainActivityInjector.inject(instance, analyticsTracker.get());
    return instance;
  }

  @Override
  public void inject(DeveloperSettingsActivity developerSettingsActivity) {
    injectDeveloperSettingsActivity(developerSettingsActivity);
  }

  @Override
  public void inject(VacancyDetailsActivity vacancyActivity) {
    injectVacancyDetailsActivity(vacancyActivity);
  }

  @Override
  public void inject(NewCandidateActivity newCandidateActivity) {
    injectNewCandidateActivity(newCandidateActivity);
  }

  @Override
  public void inject(TimeOrderAppWidget timeOrderWidget) {
    injectTimeOrderAppWidget(timeOrderWidget);
  }

  private HistoryOrderDetailsActivity injectHistoryOrderDetails(HistoryOrderDetailsActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private PersonalInfoActivity injectPersonalInfoActivity(PersonalInfoActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    PersonalInfoActivityInjector.inject(instance, settings.get());
    return instance;
  }

  private LocationActivity injectLocationActivity(LocationActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    LocationActivityInjector.inject(instance, settings.get());
    LocationActivityInjector.inject(instance, socketService.get());
    return instance;
  }

  private LocationListActivity injectLocationListActivity(LocationListActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private WebPaymentActivity injectWebPaymentActivity(WebPaymentActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private ModifiersActivity injectModifiersActivity(ModifiersActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    ModifiersActivityInjector.inject(instance, settings.get());
    return instance;
  }

  private AddressListActivity injectAddressListActivity(AddressListActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    AddressListActivityInjector.inject(instance, createDeviceHelper());
    return instance;
  }

  private AddressDetailsActivity injectAddressDetailsActivity(AddressDetailsActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private AuthCodeActivity injectAuthCodeActivity(AuthCodeActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private BonusesActivity injectBonusesActivity(BonusesActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private PickupAddressActivity injectPickupAddressActivity(PickupAddressActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private DeveloperSettingsActivity injectDeveloperSettingsActivity(DeveloperSettingsActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private VacancyDetailsActivity injectVacancyDetailsActivity(VacancyDetailsActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    VacancyDetailsActivityInjector.inject(instance, locationService.get());
    return instance;
  }

  private NewCandidateActivity injectNewCandidateActivity(NewCandidateActivity instance) {
    BaseActivityInjector.inject(instance, createOrderManager());
    return instance;
  }

  private TimeOrderAppWidget injectTimeOrderAppWidget(TimeOrderAppWidget instance) {
    TimeOrderWidgetInjector.inject(instance, createOrderManager());
    return instance;
  }

  public static final class Builder {
    private com.norneno.domain.di.providers.CoreModule module;

    private LocationModule locationModule;

    private StoreModule storeModule;

    private Builder() {
    }

    public Builder setModule(com.norneno.domain.di.providers.CoreModule module) {
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }

    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(module, com.norneno.domain.di.providers.CoreModule.class);
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if (storeModule == null) {
        this.storeModule = new StoreModule();
      }
      return new AppComponentImpl(module, locationModule, storeModule);
    }
  }
}

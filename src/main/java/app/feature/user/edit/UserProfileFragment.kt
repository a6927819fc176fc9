/*
 * Shows and edits the signed-in client's profile. Every network call is a command run by
 * controller, with an AsyncCommand that reports progress to the IUserView and routes results to
 * onSuccess and onError lambdas. After the view is created, listeners are wired to the view and
 * the client is loaded. Successful loads and saves call refreshListener. A missing session
 * switches the host to the MENU item.
 */
package app.feature.user.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.addOkButton
import app.network.response.ClientResponse
import app.prefs.UserPrefs
import app.ui.base.BaseCallbackFragment
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.exception.UpdateBirthdayException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.ClientInfoCommand
import com.norneno.domain.request2.SignOutCommand
import com.norneno.domain.request2.UpdateClientCommand
import com.norneno.presentation.feature.user.view.IUserView
import java.util.HashMap

class UserProfileFragment : BaseCallbackFragment() {
    private var userView: IUserView? = null
    private var viewCache: HashMap<Int, View>? = null

    private fun signOut() {
        val signOutCommand = SignOutCommand(context)
        val asyncCommand = AsyncCommand<ClientResponse>(hostActivity)
        asyncCommand.setProgressView(userView)
        // Both outcomes call resetMenu, so local settings and the stored session are cleared even
        // when the server sign-out fails.
        asyncCommand.onError {
            resetMenu()
        }
        asyncCommand.onSuccess {
            resetMenu()
        }
        controller.execute(signOutCommand, asyncCommand)
    }

    private fun resetMenu() {
        // Settings are reset and the listener refreshed before the session id is cleared.
        controller.resetAllSettings(true)
        refreshListener?.onRefresh()
        UserPrefs.saveSessionId(null)
        // MENU is selected first and PROFILE second, both with true, so PROFILE is the item left
        // current.
        checkOldLocations()?.setCurrentItem(MenuTypeItem.MENU, true)
        checkOldLocations()?.setCurrentItem(MenuTypeItem.PROFILE, true)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_done, menu)
        // The menu item is handed over only if userView is already set; otherwise this line does
        // nothing.
        userView?.setEditDoneItem(menu.findItem(R.id.action_edit_done))
        super.onCreateOptionsMenu(menu, inflater)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's userView must implement IUserView, or this cast throws ClassCastException.
        userView = view.findViewById<View>(R.id.userView) as IUserView
        userView?.setOnSaveListener { name: String, birthday: String -> updateProfile(name, birthday) }
        // The edit action reloads the client with false as the third argument to
        // controller.execute, unlike the initial load.
        userView?.setOnEditClickListener { requestUser(false) }
        userView?.setOnLogoutClickListener { signOut() }
        requestUser()
    }

    private fun requestUser(refreshMenuOnSuccess: Boolean = true) {
        val clientInfoCommand = ClientInfoCommand(context)
        val asyncCommand = AsyncCommand<ClientResponse>(hostActivity)
        asyncCommand.setProgressView(userView)
        asyncCommand.setShowProgress(true)
        asyncCommand.onError {
            // Only session and connectivity errors get a response; any other error leaves the
            // screen unchanged here.
            if (it is SessionNotFountException) {
                checkOldLocations()?.setCurrentItem(MenuTypeItem.MENU)
            } else if (it is NoInternetException) {
                showDialog(R.string.client_error_update) {
                    it.addOkButton {}
            }
            }
        }
        asyncCommand.onSuccess {
            refreshListener?.onRefresh()
            userView?.setUser(it.data)
        }
        // refreshMenuOnSuccess is passed straight to controller.execute. It is true for the load
        // in onViewCreated and false for the edit click.
        controller.execute(clientInfoCommand, asyncCommand, refreshMenuOnSuccess)
    }

    private fun updateProfile(name: String, birthday: String) {
        val updateUserCommand = UpdateClientCommand(context, name, birthday)
        val asyncCommand = AsyncCommand<ClientResponse>(hostActivity)
        asyncCommand.setProgressView(userView)
        // A birthday error, a connectivity error and a missing session each get their own
        // handling. Progress is then hidden for every error, including unmatched ones.
        asyncCommand.onError { throwable ->
            if (throwable is UpdateBirthdayException) {
                showDialog(R.string.general_error_birthday) {
                    it.addOkButton {}
                }
            } else if (throwable is NoInternetException) {
                showDialog(R.string.client_error_update) {
                    it.addOkButton {}
                }
            } else if (throwable is SessionNotFountException) {
                checkOldLocations()?.setCurrentItem(MenuTypeItem.MENU)
            }
            userView?.hideProgress()
        }
        // On success, the view returns to profile display and a confirmation dialog is shown.
        asyncCommand.onSuccess {
            refreshListener?.onRefresh()
            userView?.showProfile()
            showDialog(R.string.client_updated) {
                it.addOkButton {}
            }

        }
        controller.execute(updateUserCommand, asyncCommand)
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getTitleRes(context: Context): Int {
        return R.string.client_title
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Called from onDestroyView. It does nothing while viewCache is null.
     */
    fun releaseViews() {
        viewCache?.clear()
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no Bundle set up.
         */
        fun newInstance(): UserProfileFragment {
            return UserProfileFragment()
        }
    }


}

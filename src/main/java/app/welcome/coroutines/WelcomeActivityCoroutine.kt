/*
 * Runs the welcome screen's startup work. It first awaits a sync task started in the presenter's
 * scope on the IO dispatcher, then starts the expiration job in that same scope without waiting,
 * so run can return before that job finishes.
 */
package app.welcome.coroutines

import app.config.ApiResult
import app.config.model.VersionUpdate
import fonts.instagram.followers.welcome.WelcomeActivity
import fonts.instagram.followers.welcome.WelcomePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Implementing the suspend function type lets an instance be passed where a suspend
 * (CoroutineScope) -> Unit block is expected; run ignores the given scope and uses the presenter
 * instead.
 */
class WelcomeActivityCoroutine(private val activity: WelcomeActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()
    
    suspend fun run() {
        val presenter = activity.presenter as WelcomePresenter
        val result = presenterCoroutine(presenter)
        
        // Both outcomes continue with the expiration check
        if (result.isSuccessful) {
            // Null when there is no newer version.
            val versionUpdate = result.data as VersionUpdate?
            handleVersionCheck(presenter, versionUpdate)
        } else {
            handleFallback(presenter)
        }
    }

    private fun handleFallback(presenter: WelcomePresenter) {
        val expCoroutine = WelcomeExpirationCoroutine(presenter)
        // Fire-and-forget: the job belongs to the presenter's scope, so cancelling that scope also
        // cancels it.
        presenter.launch(Dispatchers.IO) {
            expCoroutine.run()
        }
    }

    private fun handleVersionCheck(presenter: WelcomePresenter, version: VersionUpdate?) {
        val expCoroutine = WelcomeExpirationCoroutine(presenter)
        presenter.launch(Dispatchers.IO) {
            expCoroutine.run()
        }
    }

    private suspend fun presenterCoroutine(presenter: WelcomePresenter): ApiResult<*> {
        val task = presenter.async(Dispatchers.IO) {
            val pCoroutine = WelcomePresenterCoroutine(presenter)
            pCoroutine.run()
        }
        // await suspends the caller until the sync task ends, and rethrows any exception the task
        // threw instead of returning a result.
        return task.await()
    }
}

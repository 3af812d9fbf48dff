/*
 * Refreshes startup data on the primary provider in a fixed order: sync, clear the queue, sync
 * again, then flush. It then loads product lists and wraps the provider's status as a result.
 */
package app.welcome.coroutines

import app.config.ApiResult
import app.config.DataProviders
import fonts.instagram.followers.welcome.WelcomePresenter

class WelcomePresenterCoroutine(private val presenter: WelcomePresenter) {
    
    suspend fun run(): ApiResult<*> {
        val provider = DataProviders.primary

        provider.syncData(false)
        provider.clearQueue(false)
        provider.syncData(false)
        provider.flushQueue(false)

        presenter.getProductLists2()
        
        // Success is the only value returned; an exception from any call above reaches the
        // awaiting caller instead.
        return ApiResult.success(provider.getStatus(false))
    }
}

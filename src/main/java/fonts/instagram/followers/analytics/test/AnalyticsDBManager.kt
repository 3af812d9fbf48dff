package fonts.instagram.followers.analytics.test

import app.analytics.local.CacheStore
import com.syretor.android.framework.SyretorApplication
import fonts.instagram.followers.Fonts
import app.log.DbLogger2
import n.a.a.a.g.h
import o.t.j

abstract class AnalyticsDBManager : j() {
    abstract fun analyticsDao(): CacheStore

    companion object {
        /**
         * Built once under a lock; Fonts.instance always runs before the logger is asked for
         * the database file path.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Fonts.instance
            val path = DbLogger2.logger.getFile("db", "analytics.db").absolutePath
            h.z(SyretorApplication.appContext(), AnalyticsDBManager::class.java, path)
                    .run {
                        h = true
                        i = 1
                        c()
                        b()
                    }
        }
    }
}

package app.config

import t.b.c

class LocaleParams(val country: String, val language: String, val data: String): (c) -> Unit {
    override fun invoke(param: c) {
        param.put("country", country)
        param.put("language", language)
        // Falls back to an empty string when opt returns null.
        param.put("data", c(data).opt("data") ?: "")
    }
}

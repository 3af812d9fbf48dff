/*
 * Binds one language row. It shows the language text, and its isSelect flag chooses a selected or
 * normal background and text color. A LanguageClickListener is then attached with this binder, the
 * item and the position.
 */
package app.font.adapter

import androidx.core.content.ContextCompat
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ItemLanguageBinding

class LanguageItemBinder(val adapter: LanguageAdapter) :
    Function2<ItemLanguageBinding, Int, Unit> {

    override fun invoke(viewContainer: ItemLanguageBinding, position: Int) {
        val language = adapter.items[position]

        viewContainer.tvLanguage.setText(language.languages)

        // Each branch sets both background and text color, so a recycled row carries no styling
        // from its previous item.
        if (language.isSelect) {
            viewContainer.tvLanguage.setBackgroundResource(R.drawable.item_language_bg_selected)
            viewContainer.tvLanguage.setTextColor(
                ContextCompat.getColor(adapter.context, R.color.color_EE5988)
            )
        } else {
            viewContainer.tvLanguage.setBackgroundResource(R.drawable.item_language_bg_normal)
            viewContainer.tvLanguage.setTextColor(
                ContextCompat.getColor(adapter.context, R.color.color_1F1F1F)
            )
        }

        viewContainer.root.setOnClickListener(LanguageClickListener(this, language, position))
    }
}

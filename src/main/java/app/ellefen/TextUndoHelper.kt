/*
 * Records edits made in an EditText so they can be undone, using a TextWatcher that pushes each
 * deletion and insertion onto a stack of at most 10 EditAction entries. beforeTextChanged records
 * the text about to be removed and onTextChanged the text just added; a replacement gives both
 * entries the same actionId so undo() reverts them together. undo() edits lastText directly with
 * suppressRecording set, so its own changes are not recorded. Subclasses receive change events
 * through three open hooks, whose base versions throw NullPointerException.
 */
package app.ellefen

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast
import fonts.instagram.follower.R
import java.util.Stack

open class TextUndoHelper(val context:Context, val editText:EditText) {
    private var actionCounter:Int = 0
    /**
     * The Editable that undo() edits; afterTextChanged replaces it when the view reports a
     * different Editable instance.
     */
    var lastText:Editable
    var suppressRecording:Boolean = false
    var undoStack:Stack<EditAction>

    init {
        this.undoStack = Stack()
        this.suppressRecording = false
        this.actionCounter = 0
        lastText = editText.getText()
        editText.addTextChangedListener(UndoWatcher())
    }

    inner class EditAction(actionTarget:CharSequence, position:Int, isInsert:Boolean) {
        var actionId:Int
        var text:CharSequence
        var isInsert:Boolean
        var start:Int
        /**
         * Equal to start means undo puts the cursor after the restored text; larger means undo
         * selects the range start to end.
         */
        var end:Int = 0

        init {
            this.actionId = 0
            this.text = actionTarget
            this.start = position
            end = start
            this.isInsert = isInsert
        }
    }

    open fun onTextChanged2(charSequence:Editable?) {
        throw NullPointerException()
    }

    open fun onTextChangedByUser(charSequence:Editable?) {
        throw NullPointerException()
    }

    open fun onTextCleared() {
        throw NullPointerException()
    }

    fun undo() {
        if (!undoStack.empty()) {
            val s = context.getString(R.string.undo_complete)
            val toast = Toast.makeText(context, s, Toast.LENGTH_SHORT)
            toast.show()
            // Set before editing so the watcher's callbacks ignore the changes undo makes.
            suppressRecording = true
            val editAction = undoStack.pop()
            if (editAction.isInsert) {
                lastText.delete(editAction.start, editAction.start + editAction.text.length)
                editText.setSelection(editAction.start, editAction.start)
            } else {
                lastText.insert(editAction.start, editAction.text)
                if (editAction.end == editAction.start) {
                    editText.setSelection(editAction.start + editAction.text.length)
                } else {
                    editText.setSelection(editAction.start, editAction.end)
                }
            }
            suppressRecording = false
            // Example: replacing "ab" at index 3 by "x" pushes a deletion and an insertion with
            // one id; the first pass removes "x", and the recursive pass puts "ab" back at 3 and,
            // since end is 5, selects 3 to 5.
            if (!undoStack.empty() && undoStack.peek().actionId == editAction.actionId) {
                undo()
            }
        }
    }

    private inner class UndoWatcher : TextWatcher {
        override fun afterTextChanged(s:Editable) {
            // onTextCleared runs even while suppressRecording is set, so an undo that empties the
            // field still reports it.
            if (s.length == 0) {
                onTextCleared()
            }
            if (!suppressRecording) {
                if (s !== lastText) {
                    lastText = s
                    onTextChangedByUser(s)
                }
                onTextChanged2(s)
            }
        }

        override fun beforeTextChanged(s:CharSequence, position:Int, removeCount:Int, addCount:Int) {
            var position = position
            if (!suppressRecording) {
                val endPosition = position + removeCount
                if (endPosition > position && endPosition <= s.length) {
                    val deleted:CharSequence = s.subSequence(position, endPosition)
                    if (deleted.isNotEmpty()) {
                        val deleteAction = EditAction(deleted, position, false)
                        // A one-character backspace leaves end at start; longer deletions and
                        // one-for-one replacements store start plus removeCount, so undo selects
                        // the restored text.
                        if (removeCount > 1) {
                            deleteAction.end += removeCount
                        } else if (removeCount == 1 && removeCount == addCount) {
                            deleteAction.end += removeCount
                        }
                        undoStack.push(deleteAction)
                        // Each deletion gets a new id; the parameter variable is reused to hold
                        // it.
                        position = ++actionCounter
                        deleteAction.actionId = position
                        // Stack extends Vector, so index 0 is the oldest entry, and it is dropped
                        // once more than 10 are held.
                        if (undoStack.size > 10) {
                            undoStack.removeAt(0)
                        }
                    }
                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s:CharSequence, position:Int, removeCount:Int, addCount:Int) {
            if (!suppressRecording) {
                val endPosition = position + addCount
                if (endPosition > position) {
                    val added:CharSequence = s.subSequence(position, endPosition)
                    if (added.isNotEmpty()) {
                        undoStack.push(EditAction(added, position, true))
                        // With removeCount above zero, beforeTextChanged has just pushed the
                        // deletion, so the insertion reuses that id and both undo as one step.
                        if (removeCount > 0) {
                            undoStack.peek().actionId = actionCounter
                        } else {
                            undoStack.peek().actionId = ++actionCounter
                        }
                        if (undoStack.size > 10) {
                            undoStack.removeAt(0)
                        }
                    }
                }
            }
        }
    }
}

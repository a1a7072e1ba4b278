/*
 * Shows a non-cancelable dialog that mirrors BPM detection progress from a view model shared with
 * the host activity. Observers of the current title, the song counter and the sample counter
 * update the text fields and two progress bars. The cancel button only sets a flag in that model.
 */
package de.telnedor.coachyyplayer.playlist

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels

import de.telnedor.coachyyplayer.R
import de.telnedor.coachyyplayer.base.BaseDialogFragment
import de.telnedor.coachyyplayer.databinding.BpmprogressBinding

import timber.log.Timber

/**
 * Zeigt den Fortschritt der BPM Berechnung
 *
 * @property model BPMModel
 */
class BPMProgressDialog : BaseDialogFragment<BpmprogressBinding>(BpmprogressBinding::inflate) {
    /**
     * Scoped to the activity, so the dialog sees the same instance the detection code updates.
     */
    private val model: BPMModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return createAlert {
            setTitle(R.string.bpm_erkennen)
            // Back and outside taps cannot close the dialog.
            isCancelable = false
            val binding = binding!!
            model.currentTitle.observe(this@BPMProgressDialog) {
                Timber.d("currentTitle: %s", it)
                binding.filenameTextview.text = it
            }
            model.songs.observe(this@BPMProgressDialog) { (n, total) ->
                Timber.d("songs: %d / %d", n, total)
                // n is zero-based, so n = 2, total = 5 shows "Track 3 / 5".
                binding.progressNumber2.text = if (total > 0) "Track " + (n + 1) + " / " + total else ""
                binding.bpmprogress2.max = total
                binding.bpmprogress2.progress = n
            }
            model.samples.observe(this@BPMProgressDialog) { (n, total) ->
                binding.progressPercent.text = if (total > 0) "${n * 100L / total}%" else ""
                binding.bpmprogress1.max = total
                binding.bpmprogress1.progress = n
            }
            binding.cancelbutton.setOnClickListener {
                model.cancelled.value = true
            }
        }
    }

    companion object {
        /**
         * Erstellt den Dialog
         *
         * @param fragmentManager Elternobjekt
         * @return Dialog
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager): BPMProgressDialog {
            val dialog = BPMProgressDialog()
            dialog.show(fragmentManager, "BPM Progress")
            return dialog
        }
    }
}

/*
 * Estimates a tempo for each playlist song whose bpm_float is still 0 and writes it back through
 * the song DAO, exposing progress as LiveData for the UI. determineBPM resets all counters on the
 * main thread. On Dispatchers.Default it then gathers the songs, queries Spotify audio features
 * for spotify: paths and runs BpmDetector over local files. Song progress lives in currentSong and
 * songCount, per-file progress in currentSample and sampleCount, and songs and samples pair them.
 * Setting cancelled to true stops the current file and the song loop, and the listener passed to
 * determineBPM runs when the job ends, however it ends.
 */
package de.telnedor.coachyyplayer.playlist

import Audioplayer.BpmDetector
import Audioplayer.BpmDetectorCallback
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.telnedor.coachyyplayer.api.SpotifyApi
import de.telnedor.coachyyplayer.base.LifecycleExtensions
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import persistence.DatabaseHelper
import persistence.Playlist
import persistence.Settings
import persistence.Song
import timber.log.Timber

class BPMModel : ViewModel() {

    val currentTitle: MutableLiveData<String> = MutableLiveData("")
    /**
     * The getter calls merge on every access, so each read yields a new combined LiveData of
     * (index, total).
     */
    val songs: LiveData<Pair<Int, Int>>
        get() = LifecycleExtensions.merge(currentSong, songCount)
    val samples: LiveData<Pair<Int, Int>>
        get() = LifecycleExtensions.merge(currentSample, sampleCount)

    private val currentSong = MutableLiveData<Int>(0)
    private val songCount = MutableLiveData<Int>(0)
    private val currentSample = MutableLiveData<Int>(0)
    private val sampleCount = MutableLiveData<Int>(0)
    /**
     * Callers set this to stop a run. determineBPM resets it to false when it starts, so a cancel
     * set before the call is dropped.
     */
    val cancelled = MutableLiveData<Boolean>(false)

    fun determineBPM(context: Context, listener: () -> Unit): Job = viewModelScope.launch {
        try {
            // These writes run on viewModelScope's main dispatcher before the work moves to
            // Dispatchers.Default, where only postValue is used.
            currentTitle.value = ""
            currentSong.value = 0
            songCount.value = 0
            currentSample.value = 0
            sampleCount.value = 0
            cancelled.value = false

            try {
                withContext(Dispatchers.Default) {
                    Timber.d("determineBPM")
                    val token = Settings.getSpotifyToken(context)
                    val api = SpotifyApi.create(token ?: "")
                    val helper = DatabaseHelper.createDatabaseHelper(context)
                    val playlistDao = helper.getDao(Playlist::class.java)
                    val songDao = helper.getDao(Song::class.java)
                    val playlists = playlistDao.queryBuilder().query()
                    val songs = mutableListOf<Song>()
                    for (pl in playlists) {
                        val list = pl.getSongs(context)
                        for (s in list) {
                            // Only songs with no stored tempo are queued. A -1 saved by an earlier
                            // run keeps a song out of later runs.
                            if (s.bpm_float == 0f)
                                songs.add(s)
                        }
                    }

                    Timber.d("songs: %s", songs)
                    songCount.postValue(songs.size)
                    songs.forEachIndexed { idx, song ->
                        // Stop processing the remaining songs once cancelled
                        if (cancelled.value == true)
                            return@withContext

                        Timber.d("determineBPM: %s", song.filePath)
                        currentTitle.postValue(song.title)
                        currentSong.postValue(idx)
                        // The delay is also a suspension point: cancelling the Job throws here,
                        // the outer catch logs it, and the listener still runs.
                        delay(1000)
                        try {
                            val bpm = if (song.filePath.startsWith("spotify:")) {
                                determineBPMSpotify(song, api)
                            } else {
                                determineBPMLocal(song)
                            }
                            song.bpm_float = bpm
                            // A result of -1 (no tempo) or 0 (cancelled, failed) is saved to
                            // bpm_float, but the rounded text bpm keeps its old value.
                            if (bpm > 0f) song.bpm = bpm.roundToInt().toString()
                            songDao.update(song)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

        } finally {
            listener()
        }
    }

    suspend fun determineBPMSpotify(song: Song, api: SpotifyApi): Float {
        // Spotify songs have no local samples, so the sample progress shows 0 of 0.
        currentSample.postValue(0)
        sampleCount.postValue(0)
        return api.getAudioFeatures(song.spotifyId).tempo
    }

    fun determineBPMLocal(song: Song): Float {
        currentSample.postValue(0)

        // The destructuring order matches the Triple from getMediaData: channels, sample rate,
        // total samples.
        val (channels, samplerate, sampleTotal) = getMediaData(song)
        sampleCount.postValue(sampleTotal)
        val bpmDetector = BpmDetector(song.filePath, channels, samplerate)

        // The callback is set on BpmDetector itself, not on this instance, and is replaced for
        // each local song.
        BpmDetector.listener = object: BpmDetectorCallback {
            override fun onBpmDetectionProgress(progress: Int): Boolean {
                val current = currentSample.value
                // postValue applies later, so value can lag behind. Progress is only ever raised,
                // never lowered, relative to the last applied value.
                if (current != null && current < progress) {
                    currentSample.postValue(progress)
                }

                if (cancelled.value == true) {
                    bpmDetector.cancel()
                    // Returning true after cancel() ends detection for this song. The song loop
                    // then stops at its own cancelled check.
                    return true
                }

                return false
            }

            override fun onBpmDetectionDone(bpm: Float) {
            }

            override fun onBpmDetectionError(errorMsg: String?) {
            }
        }

        return bpmDetector.start()
    }

    private fun getMediaData(song: Song): Triple<Int, Int, Int> {
        val mex = MediaExtractor()
        val sampleRate: Int
        val duration: Long
        val channelCount: Int
        try {
            mex.setDataSource(song.filePath)

            // Only the first track is read. Its format must carry sample rate, duration and
            // channel count, or getInteger or getLong throws.
            val mf: MediaFormat = mex.getTrackFormat(0)
            sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            duration = mf.getLong(MediaFormat.KEY_DURATION)
            channelCount = mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        } finally {
            // Also when the file cannot be opened or a key is missing.
            mex.release()
        }

        // Duration is in microseconds and the product is a Long: 44100 Hz over 180000000 µs gives
        // 7938000 samples.
        val sampleCount = (sampleRate * duration / 1000000L).toInt()

        return Triple(channelCount, sampleRate, sampleCount)
    }
}

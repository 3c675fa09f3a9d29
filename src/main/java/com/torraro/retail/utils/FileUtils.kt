/*
 * Joins an audio file with its part files into one file using FFmpeg's concat demuxer with stream
 * copy. A list file is written beside the output and FFmpeg writes temp.m4a. Only the success
 * callback deletes the list, the original and the parts, then renames temp.m4a over the output.
 * The boolean reports only that the run was submitted, since the file replacement happens later in
 * the callback.
 */
package com.torraro.retail.utils

import java.io.File

import libffmpeg.ExecuteBinaryResponseHandler
import libffmpeg.FFmpeg

object FileUtils {

    @JvmStatic
    fun mergeFileAudioWithFfmpeg(
        fFmpeg: FFmpeg,
        outputFilePath: String?,
        mergeList: List<String>
    ): Boolean {
        // Null or blank output and an empty part list both return false before anything touches
        // the disk.
        if (outputFilePath.isNullOrBlank()) {
            Log.e(TAG, "Merge failed file null or empty")
            return false
        }
        if (mergeList.isEmpty()) {
            Log.e(TAG, "Merge failed file list empty")
            return false
        }
        try {
            // ffmpeg concat list: the existing output first, then every temp part
            val fileOutPut = File(outputFilePath)
            // temp_input is written afresh with the first line, so a list left by a failed merge
            // does not bring its old lines into this one.
            val fileInput = File(fileOutPut.parent, "temp_input").apply {
                writeText("file $outputFilePath" + "\n")
            }
            mergeList.map {
                fileInput.appendText("file $it" + "\n")
            }

            val fileTemp = File(File(outputFilePath).parent, "temp.m4a")
            fun executeMerger() {
                fFmpeg.execute(
                    ArrayList<String>().apply {
                        // -y lets a leftover temp.m4a be overwritten, -safe 0 permits the absolute
                        // paths in the list, and -c copy concatenates without re-encoding.
                        addAll(
                            listOf(
                                "-y",
                                "-f",
                                "concat",
                                "-safe",
                                "0",
                                "-i",
                                fileInput.absolutePath,
                                "-c",
                                "copy",
                                fileTemp.absolutePath
                            )
                        )
                    }.toTypedArray(),
                    object : ExecuteBinaryResponseHandler() {
                        // The handler overrides only onSuccess, so the inputs are deleted and
                        // replaced only after a successful run.
                        override fun onSuccess(s: String) {
                            super.onSuccess(s)
                            fileInput.delete()
                            fileOutPut.delete()
                            mergeList.map { File(it).delete() }
                            fileTemp.renameTo(File(outputFilePath))
                        }
                    })
            }

            executeMerger()
            return true
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "",e)
        }
        return false
    }

    private const val TAG = "MANDB"
}

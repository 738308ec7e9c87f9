package com.pelvalix.mirroring.tv.screenmirroring.utils.modal

/**
 * One video folder in the list: its name and its absolute path.
 */
class MediaListModal(val mediaName: String, val mediaPath: String)

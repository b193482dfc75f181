package ui

// Told by BravoActivity.hideProgress when the progress shown for a request is hidden.
fun interface ProgressCallback {
    fun onProgressHidden()
}

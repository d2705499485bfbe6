// Stand-in for the Amplify face-liveness composable (camera and backend check not available on this host): it shows
// the check's state, fetches the session's credentials through credentialsProvider and calls onComplete when they are
// delivered, or onError when the session id is empty or the fetch fails. There is no start view: the check starts
// at once whatever disableStartView says.
package com.amplifyframework.ui.liveness.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSCredentialsProvider
import com.amplifyframework.auth.AuthException
import com.amplifyframework.ui.liveness.model.FaceLivenessDetectionException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Composable
fun FaceLivenessDetector(
    sessionId: String,
    region: String,
    disableStartView: Boolean = false,
    credentialsProvider: AWSCredentialsProvider<AWSCredentials>,
    onComplete: () -> Unit,
    onError: (FaceLivenessDetectionException) -> Unit,
) {
    var status by remember { mutableStateOf("Checking face liveness…") }
    LaunchedEffect(sessionId) {
        if (sessionId.isEmpty()) {
            status = "No liveness session"
            onError(FaceLivenessDetectionException("The session id is empty.", "Start a new liveness session.", null))
            return@LaunchedEffect
        }
        // The provider may answer on any thread; resuming brings the outcome back to the composition's thread.
        // A provider that throws instead of calling its error consumer counts as a failed fetch.
        val error = suspendCoroutine<Exception?> { continuation ->
            try {
                credentialsProvider.fetchAWSCredentials({ continuation.resume(null) }, { continuation.resume(it) })
            } catch (e: Exception) {
                continuation.resume(e)
            }
        }
        if (error == null) {
            status = "Liveness check complete ($region)"
            onComplete()
        } else {
            status = "Liveness check failed"
            onError(FaceLivenessDetectionException(error.message ?: "Fetching credentials failed.",
                (error as? AuthException)?.recoverySuggestion ?: "Check the session's credentials and try again.", error))
        }
    }
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(status)
    }
}

// Stand-in for the card-payment SDK's own OAuth2 redirect activity (declared in the manifest, so
// that RedirectActivityToggle can switch it); it does nothing.
package com.fenvevo.identity.auth.oauth2

import android.app.Activity

class OAuthRedirectActivity : Activity()

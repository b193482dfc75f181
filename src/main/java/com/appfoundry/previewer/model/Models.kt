package com.appfoundry.previewer.model

import android.view.View
import com.google.gson.annotations.SerializedName

// The app definition, read from JSON with Gson: the property names are the keys.

class JsonApp {
    @JvmField var app: App? = null
    @JvmField var content: Content? = null
}

class App {
    @JvmField var name: String? = null
    @JvmField var auth: AuthInfo? = null
    @JvmField var data: Data? = null
}

class Data {
    @JvmField var pages: List<Page>? = null
}

// Styles and assets compare by value: applying a remote page's styles and assets again adds none twice.
class Content {
    @JvmField var styles: List<Style>? = null
    @JvmField var assets: MutableList<Asset>? = null
}

data class Asset(
    @JvmField var id: String? = null,
    @JvmField var url: String? = null
)

class AuthInfo {
    @JvmField var settings: AuthSettings? = null
}

class AuthSettings {
    @JvmField var configNew: String? = null
    @JvmField var configLegacy: String? = null
}

class Page {
    @JvmField var id: String? = null
    @JvmField var key: String? = null
    @JvmField var name: String? = null
    @JvmField var type: String? = null
    @JvmField var home: Boolean? = null
    @JvmField var url: String? = null
    @JvmField var modalUrl: String? = null
    @JvmField var styleRef: String? = null
    @JvmField var linkedId: String? = null
    @JvmField var menuType: String? = null
    @JvmField var originalId: String? = null
    @JvmField var isStandalone: Boolean = false
    @JvmField var containers: List<Container>? = null
    @JvmField var modalContainers: List<Container>? = null
    @JvmField var header: Container? = null
    @JvmField var footer: Container? = null
    @JvmField var overlays: List<Container>? = null
    @JvmField var labels: Any? = null
    @JvmField var overrides: Any? = null
    @JvmField var scene: Any? = null
}

class Container {
    @JvmField var id: String? = null
    @JvmField var name: String? = null
    @JvmField var type: String? = null
    @JvmField var styleRef: String? = null
    @JvmField var tags: MutableList<String>? = null
    @JvmField var params: Params? = null
    @JvmField var link: String? = null
    @JvmField var fallbackLink: String? = null
    @JvmField var tapAction: Actions? = null
    @JvmField var components: List<Component>? = null
    @JvmField var children: List<Container>? = null
    @JvmField var background: Container? = null
    @JvmField var playLink: String? = null
    @JvmField var inCarousel: Boolean? = null
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0
}

class Component {
    @JvmField var id: String? = null
    @JvmField var type: String? = null
    @JvmField var title: String? = null
    @JvmField var text: String? = null
    @JvmField var anchor: String? = null
    @JvmField var textFormat: String? = null
    @JvmField var icon: String? = null
    @JvmField var value: String? = null
    @JvmField var destination: String? = null
    @JvmField var styleRef: String? = null
    @JvmField var assetRef: String? = null
    @JvmField var pageId: String? = null
    @JvmField var containerId: String? = null
    @JvmField var compoundId: String? = null
    @JvmField var tags: MutableList<String>? = null
    @JvmField var identifiers: List<String>? = null
    @JvmField var actions: Actions? = null
    @JvmField var params: Params? = null
    @JvmField var requires: Requires? = null
    @JvmField var children: List<Component>? = null
    @JvmField var states: States? = null
    @JvmField var initialState: String? = null
    @JvmField var state: String? = null
    @JvmField var inBackground: Boolean = false
    @JvmField var isPlayed: Boolean = false
    // A drawable resource id shown by a "component:localImage".
    @JvmField var imageRes: Int? = null
    // Set by the renderer; never read from JSON.
    @Transient @JvmField var view: View? = null
}

// The state views of a stateful set, each a component.
class States {
    @JvmField var normal: Component? = null
    @JvmField var pressed: Component? = null
    @JvmField var active: Component? = null
    @JvmField var state: Component? = null
}

// A text field of a page (email, password, phone) as sign-in reads it.
class InputComponent(@JvmField var component: Component? = null)

data class Style(
    @JvmField var id: String? = null,
    @JvmField var backgroundColor: String? = null,
    @JvmField var border: Border? = null,
    @JvmField var rotation: Float? = null,
    @JvmField var dimensions: Dimensions? = null,
    @JvmField var margin: Margin? = null,
    @JvmField var size: Int? = null,
    @JvmField var aspectRatio: Float? = null,
    @JvmField var heightPercent: Float? = null,
    @JvmField var fontSize: Float? = null,
    @JvmField var lineHeight: String? = null,
    @JvmField var scale: Float? = null,
    @JvmField var color: String? = null,
    @JvmField var textAlign: String? = null
)

data class Border(
    @JvmField var width: Float? = null,
    @JvmField var color: String? = null,
    @JvmField var radius: Float? = null
)

// Sizes and positions as unit strings ("50%", "20px").
data class Dimensions(
    @JvmField var width: String? = null,
    @JvmField var height: String? = null,
    @JvmField var top: String? = null,
    @JvmField var left: String? = null
)

data class Margin(
    @JvmField var top: String? = null,
    @JvmField var right: String? = null,
    @JvmField var bottom: String? = null,
    @JvmField var left: String? = null
)

class Actions {
    @JvmField var tap: Tap? = null
    @JvmField var scan: Action? = null
    @JvmField var nfc: Action? = null
}

class Tap {
    @JvmField var type: String? = null
    @JvmField var action: String? = null
    @JvmField var params: Params? = null
    @JvmField var callbacks: Callbacks? = null
}

class Action {
    @JvmField var type: String? = null
    @JvmField var mode: String? = null
    @JvmField var params: Params? = null
}

class Callbacks

class Requires {
    @JvmField var loggedIn: Boolean? = null
}

data class Params(
    @JvmField var url: String? = null,
    @JvmField var phone: String? = null,
    @JvmField var email: String? = null,
    @JvmField var address: String? = null,
    @JvmField var latitude: Double? = null,
    @JvmField var longitude: Double? = null,
    @JvmField var zoom: Int? = null,
    @JvmField var title: String? = null,
    @JvmField var startDate: String? = null,
    @JvmField var endDate: String? = null,
    @JvmField var provider: String? = null,
    @JvmField var remoteUrl: String? = null,
    @JvmField var remoteName: String? = null,
    @JvmField var previewUrl: String? = null,
    @JvmField var productId: String? = null,
    @JvmField var autoplay: Boolean? = null,
    @JvmField var interval: Int? = null,
    @JvmField var loop: Boolean? = null,
    @JvmField var animation: String? = null,
    @JvmField var indicatorColor: String? = null,
    @JvmField var group: String? = null,
    @JvmField var reverse: Boolean? = null
) {
    constructor(url: String?) : this(url, null)
}

// What a remote page's URL answers: the page content, or an error body.
class BoundJsonResponse {
    @JvmField var data: Page? = null
    @JvmField var body: ResponseBody? = null
    @JvmField var hasError: Boolean? = null
    @JvmField var modalUrl: String? = null
    @JvmField var styles: List<Style>? = null
    @JvmField var assets: List<Asset>? = null
}

data class ResponseBody(
    @JvmField var statusCode: Int? = null,
    @JvmField var message: String? = null,
    @JvmField var error: String? = "",
    @JvmField var detail: String? = ""
)

// google-services.json
class FirebaseConfigJson {
    @SerializedName("project_info") @JvmField var projectInfo: FirebaseProjectInfo? = null
    @SerializedName("client") @JvmField var clients: List<FirebaseClient>? = null
}

class FirebaseProjectInfo {
    @SerializedName("project_id") @JvmField var projectId: String? = null
}

class FirebaseClient {
    @SerializedName("client_info") @JvmField var clientInfo: FirebaseClientInfo? = null
    @SerializedName("api_key") @JvmField var apiKeys: List<FirebaseApiKey>? = null
    @SerializedName("oauth_client") @JvmField var oauthClients: List<FirebaseOauthClient>? = null
}

class FirebaseClientInfo {
    @SerializedName("mobilesdk_app_id") @JvmField var appId: String? = null
}

class FirebaseApiKey {
    @SerializedName("current_key") @JvmField var apiKey: String? = null
}

class FirebaseOauthClient {
    @SerializedName("client_id") @JvmField var id: String? = null
    @SerializedName("client_type") @JvmField var clientType: Int? = null
}

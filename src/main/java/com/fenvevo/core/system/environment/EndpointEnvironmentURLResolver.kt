/*
 * Turns an environment name and a service key into a base URL or host string for production,
 * staging and theta, and also supplies a tap-on-phone URL and boolean connection settings. When
 * the object initialises, buildEnvironmentMap runs buildUrlForType once for each key in
 * allUrlTypes for each environment and stores the results in urls, so every later lookup is a
 * plain map read. Most URLs come from an environment's domain in environmentDomains passed through
 * buildHttpsUrl, while other branches splice in fixed host constants or literal strings. The
 * public getters parse the environment name case-insensitively through stringToEnvironmentType.
 * They throw IllegalArgumentException for an unknown environment, key or setting rather than
 * returning null.
 */
package com.fenvevo.core.system.environment

object EndpointEnvironmentURLResolver {

    // PROD Patterns
    private const val DOMAIN_PRODUCTION = "primary.example"
    private const val FLEET_PRODUCTION = "api.mesh.example"
    /**
     * The EKS hosts are parent names: the billing-subscriptions branch and the branch after it put
     * a service label and a dot in front of them, so they must stay free of scheme and slashes.
     */
    private const val EKS_PRODUCTION = "op-live-eks-eu-west-1.preview.example"
    /**
     * The gRPC BFF constants are bare host names, while the REST ones are full https URLs ending
     * in a slash whose host is the matching gRPC host with an api- prefix.
     */
    private const val BANK_UNIFIED_BFF_GRPC_PRODUCTION =
        "banking-unified-mobile-bff.fleet.live-pci.eu-west-1.mesh.example"
    private const val BANK_UNIFIED_BFF_REST_PRODUCTION =
        "https://api-banking-unified-mobile-bff.fleet.live-pci.eu-west-1.mesh.example/"
    /**
     * Only production and staging have a card PCI constant, and buildUrlForType gives theta the
     * staging value.
     */
    private const val CARD_PCI_PRODUCTION =
        "https://api-gateway.prod-pci.bank.example/evertec-card-adapter/api/"
    /**
     * These AI edge URLs carry a scheme but no trailing slash and are returned unchanged.
     */
    private const val AI_PLATFORM_EDGE_PRODUCTION =
        "https://edge-ai-service.fleet.live.eu-west-1.mesh.example"

    // STAGE Patterns
    private const val DOMAIN_STAGING = "preview.example"
    /**
     * The staging and theta fleet hosts sit under different parent names from the production one,
     * so URL_TYPE_FLEET reads one constant per environment instead of building from
     * environmentDomains.
     */
    private const val FLEET_STAGING = "api.fleet.stage-pci-shared.mesh.example"
    private const val EKS_STAGING = "op-stage-eks-eu-west-1.preview.example"
    private const val K8S_STAGING_EXTERNAL = "k8s-eu-west-1-stage.external"
    /**
     * K8S_STAGING_INTERNAL is placed as extra labels between the gateway label and the domain for
     * the staging gateway URL.
     */
    private const val K8S_STAGING_INTERNAL = "k8s-eu-west-1-stage.internal"
    private const val BANK_UNIFIED_BFF_GRPC_STAGING =
        "banking-unified-mobile-bff.fleet.stage-pci.eu-west-1.mesh.example"
    private const val BANK_UNIFIED_BFF_REST_STAGING =
        "https://api-banking-unified-mobile-bff.fleet.stage-pci.eu-west-1.mesh.example/"
    private const val CARD_PCI_STAGING =
        "https://api-gateway.stage-pci.bank.example/evertec-card-adapter/api/"
    private const val AI_PLATFORM_EDGE_STAGING =
        "https://edge-ai-service.fleet.stage.eu-west-1.mesh.example"

    // THETA Patterns
    private const val DOMAIN_THETA = "preview.example"
    /**
     * DOMAIN_THETA holds the same text as DOMAIN_STAGING, so theta hosts differ from staging ones
     * only through the -theta, -dev or k8s labels that buildUrlForType adds; changing one domain
     * constant alone would split them.
     */
    private const val FLEET_THETA = "api.fleet.dev-pci-shared.mesh.example"
    private const val EKS_THETA = "op-dev-eks-eu-west-1.preview.example"
    /**
     * K8S_THETA_EXTERNAL goes between a service label and the theta domain for the receipts and
     * website-backend values, and K8S_THETA_INTERNAL does the same for the theta gateway value.
     */
    private const val K8S_THETA_EXTERNAL = "k8s-eu-central-1-theta.external"
    private const val K8S_THETA_INTERNAL = "k8s-eu-central-1-theta.internal"
    private const val BANK_UNIFIED_BFF_GRPC_THETA =
        "banking-unified-mobile-bff.fleet.dev-pci.eu-west-1.mesh.example"
    private const val BANK_UNIFIED_BFF_REST_THETA =
        "https://api-banking-unified-mobile-bff.fleet.dev-pci.eu-west-1.mesh.example/"
    private const val AI_PLATFORM_EDGE_THETA =
        "https://edge-ai-service.fleet.dev.eu-west-1.mesh.example"

    // Shared Resources
    private const val REFERRALS_PATH = "v0.1/referrals"
    private const val API_SUFFIX = "/api/"
    private const val SUBDOMAIN_WEBSITE_BACKEND = "website-backend"
    private const val SUBDOMAIN_API = "api"
    private const val SUBDOMAIN_AUTH = "auth"
    private const val SUBDOMAIN_ADMIN_API = "admin-api"
    /**
     * Despite the PATH_ prefix, these values are used as leading host labels, not URL paths:
     * buildUrlForType passes them as buildHttpsUrl's subdomain or writes them before the domain.
     */
    private const val PATH_API = "triangle-ng"
    private const val PATH_SALES_RECEIPTS = "sales-receipt"
    private const val PATH_CARD_MOBILE_EDGE = "card-mobile-edge"
    private const val PATH_HARDWARE_MOBILE_EDGE = "hardware-mobile-edge"
    private const val PATH_PAYOUT_SETTINGS_EDGE = "payout-settings-edge"
    private const val PATH_SOLO_EDGE = "solo-edge"
    private const val PATH_PAYOUT_REPORTS_EDGE = "payout-reports-edge"
    private const val PATH_RECEIPTS_MOBILE_EDGE = "receipts-mobile-edge"
    private const val PATH_SALESFORCE_GATEWAY = "salesforce-gateway"
    /**
     * Passed as buildHttpsUrl's path argument, so it lands after the host and before the final
     * slash.
     */
    private const val UCD_PATH = "ucd"
    private const val HOST_BILLING_API = "op-billing-subscriptions-api"
    private const val HOST_PAYPAL = "op-gw-paypal"
    /**
     * Begins and ends with a slash and is appended right after the host in the image-search
     * branch, with no extra separator.
     */
    private const val IMAGES_PATH = "/v1/images/merchants/"

    // Environment domain mapping
    private val environmentDomains = mapOf(
        EnvironmentType.PRODUCTION to DOMAIN_PRODUCTION,
        EnvironmentType.STAGING to DOMAIN_STAGING,
        EnvironmentType.THETA to DOMAIN_THETA,
    )

    /**
     * Throws for any EnvironmentType with no entry in environmentDomains. Because buildUrlForType
     * calls it before choosing a branch, even keys that ignore the environment fail for such a
     * type.
     */
    private fun getEnvironmentDomain(environment: EnvironmentType): String {
        return environmentDomains[environment]
            ?: throw IllegalArgumentException("Unknown environment: $environment")
    }

    private fun buildHttpsUrl(subdomain: String, domain: String, path: String = ""): String {
        val pathPart = if (path.isNotEmpty()) "/$path" else ""
        return "https://$subdomain.$domain$pathPart/"
    }

    /**
     * Matching is done on the lowercased input, so "Staging" and "STAGING" both map to STAGING.
     * Surrounding spaces are not trimmed, so " staging" throws. Kotlin's lowercase() uses the
     * invariant locale, so the result does not depend on the device language.
     */
    private fun stringToEnvironmentType(environment: String): EnvironmentType {
        return when (environment.lowercase()) {
            "production" -> EnvironmentType.PRODUCTION
            "staging" -> EnvironmentType.STAGING
            "theta" -> EnvironmentType.THETA
            else -> throw IllegalArgumentException("Unknown environment: $environment")
        }
    }

    // All supported URL types
    private val allUrlTypes = setOf(
        URL_TYPE_API,
        URL_TYPE_HARDWARE_MOBILE_EDGE,
        URL_TYPE_DASHBOARD,
        URL_TYPE_CARD,
        URL_TYPE_API_GATEWAY,
        URL_TYPE_FLEET_BASE_URL,
        URL_TYPE_SALESFORCE_GATEWAY,
        URL_TYPE_PAYMENTS_REGISTRY,
        URL_TYPE_REFERRALS,
        URL_TYPE_RECEIPTS,
        URL_TYPE_AUTH,
        URL_TYPE_AUTO_RECEIPTS,
        URL_TYPE_MARKETPLACE,
        URL_TYPE_ONLINE_STORE_ADMIN,
        URL_TYPE_IMAGE_SEARCH,
        URL_TYPE_FLEET,
        URL_TYPE_PAYOUT_SETTINGS,
        URL_TYPE_OTEL_COLLECTOR,
        URL_TYPE_PAYPAL,
        URL_TYPE_WEBSITE_BACKEND,
        URL_TYPE_PAYOUT_REPORTS,
        URL_TYPE_PAYOUT_SETTINGS_EDGE,
        URL_TYPE_BILLING_SUBSCRIPTIONS_API,
        URL_TYPE_CUSTOMER_DIRECTORY_API,
        URL_TYPE_SOLO_EDGE,
        URL_TYPE_HI,
        URL_TYPE_PERMISSIONS_ADMIN_INTERNAL_URL,
        URL_TYPE_SHOP,
        URL_TYPE_MESSAGING,
        URL_TYPE_METAMORPHOSIS,
        URL_TYPE_ORDER_AND_PAY,
        URL_TYPE_IMAGE_SERVICE,
        URL_TYPE_WEBSOCKET_GATEWAY,
        URL_TYPE_SALES_RECEIPTS,
        URL_TYPE_BANK_UNIFIED_BFF_REST,
        URL_TYPE_BANK_UNIFIED_BFF_GRPC,
        URL_TYPE_CARD_PCI,
        URL_TYPE_AI_PLATFORM_EDGE,
    )

    /**
     * Returns the value stored for one key in one environment, or null when the key has no branch,
     * in which case buildEnvironmentMap drops it. A new key needs a public constant, an entry in
     * allUrlTypes and a branch here; a key missing from allUrlTypes never reaches this method, so
     * getUrl throws for it. Results are not uniform in form: some have a scheme and trailing
     * slash, some lack the slash, and a few are bare hosts.
     */
    private fun buildUrlForType(environment: EnvironmentType, urlType: String): String? {
        // Looked up before the when, so an environment absent from environmentDomains throws here
        // before any branch is reached.
        val domain = getEnvironmentDomain(environment)
        return when (urlType) {
            URL_TYPE_API -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> buildHttpsUrl(
                    PATH_API,
                    domain
                )

                EnvironmentType.THETA -> buildHttpsUrl(
                    "$PATH_API-theta",
                    domain
                )

                else -> null
            }

            URL_TYPE_HARDWARE_MOBILE_EDGE -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> buildHttpsUrl(
                    PATH_HARDWARE_MOBILE_EDGE,
                    domain
                )

                // Written out by hand but equal to buildHttpsUrl with
                // "$PATH_HARDWARE_MOBILE_EDGE-theta". tapOnPhoneUrls repeats all three hardware
                // values separately, so a change here must be mirrored there.
                EnvironmentType.THETA -> "https://$PATH_HARDWARE_MOBILE_EDGE-theta.$domain/"
                else -> null
            }

            URL_TYPE_DASHBOARD -> when (environment) {
                // Production uses a different label from the other two environments and is written
                // literally, although it matches buildHttpsUrl("me", domain).
                EnvironmentType.PRODUCTION -> "https://me.$domain/"
                EnvironmentType.STAGING -> buildHttpsUrl("dashboard", domain)
                EnvironmentType.THETA -> buildHttpsUrl("dashboard-theta", domain)
                else -> null
            }

            URL_TYPE_CARD -> when (environment) {
                // Returns a bare host with neither scheme nor slash, such as
                // card-mobile-edge-stage.<staging domain>. Staging needs its own -stage label
                // because the staging and theta domains are equal.
                EnvironmentType.PRODUCTION -> "$PATH_CARD_MOBILE_EDGE.$domain"
                EnvironmentType.STAGING -> "$PATH_CARD_MOBILE_EDGE-stage.$domain"
                EnvironmentType.THETA -> "$PATH_CARD_MOBILE_EDGE-theta.$domain"
                else -> null
            }

            URL_TYPE_API_GATEWAY -> when (environment) {
                // Produces the same strings as URL_TYPE_PAYMENTS_REGISTRY, since SUBDOMAIN_API is
                // also "api", but the two keys are stored separately.
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> buildHttpsUrl("api", domain)
                EnvironmentType.THETA -> buildHttpsUrl("api-theta", domain)
                else -> null
            }

            URL_TYPE_FLEET_BASE_URL -> when (environment) {
                // Host plus slash with no scheme; production reuses the environment domain, while
                // staging and theta use fixed hosts.
                EnvironmentType.PRODUCTION -> "$domain/"
                EnvironmentType.STAGING -> "fleet.stage.mesh.example/"
                EnvironmentType.THETA -> "fleet.dev.mesh.example/"
                else -> null
            }

            URL_TYPE_SALESFORCE_GATEWAY -> when (environment) {
                EnvironmentType.PRODUCTION -> "https://sf-gateway-api.$domain/"
                EnvironmentType.STAGING -> buildHttpsUrl(
                    "$PATH_SALESFORCE_GATEWAY.$K8S_STAGING_INTERNAL",
                    domain
                )

                EnvironmentType.THETA -> buildHttpsUrl(
                    "$PATH_SALESFORCE_GATEWAY.$K8S_THETA_INTERNAL",
                    domain
                )

                else -> null
            }

            URL_TYPE_PAYMENTS_REGISTRY -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> buildHttpsUrl(
                    SUBDOMAIN_API,
                    domain
                )

                EnvironmentType.THETA -> buildHttpsUrl(
                    "$SUBDOMAIN_API-theta",
                    domain
                )

                else -> null
            }

            URL_TYPE_OTEL_COLLECTOR -> when (environment) {
                // Production and staging share one label, theta uses a different one, and all
                // three values end without a slash.
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> "https://6f74656c.$domain"
                EnvironmentType.THETA -> "https://6F74656C2D7468657461.$domain" // hex-encoded
                else -> null
            }

            URL_TYPE_REFERRALS -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING, EnvironmentType.THETA ->
                    buildHttpsUrl(SUBDOMAIN_API, domain, REFERRALS_PATH)

                else -> null
            }

            URL_TYPE_RECEIPTS -> when (environment) {
                // No trailing slash here, unlike buildHttpsUrl output; theta inserts
                // K8S_THETA_EXTERNAL between the label and the domain.
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> "https://$PATH_RECEIPTS_MOBILE_EDGE.$domain"
                EnvironmentType.THETA -> "https://$PATH_RECEIPTS_MOBILE_EDGE.$K8S_THETA_EXTERNAL.$domain"
                else -> null
            }

            URL_TYPE_AUTH -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING ->
                    buildHttpsUrl(SUBDOMAIN_AUTH, domain)

                EnvironmentType.THETA -> buildHttpsUrl(
                    "$SUBDOMAIN_AUTH-theta",
                    domain
                )

                else -> null
            }

            URL_TYPE_AUTO_RECEIPTS -> when (environment) {
                // Same strings as URL_TYPE_PAYOUT_SETTINGS, and the same as URL_TYPE_API_GATEWAY
                // except for the missing trailing slash.
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> "https://$SUBDOMAIN_API.$domain"
                EnvironmentType.THETA -> "https://$SUBDOMAIN_API-theta.$domain"
                else -> null
            }

            // The only key with no environment check: every environment gets this fixed URL,
            // although getEnvironmentDomain has already run.
            URL_TYPE_MARKETPLACE -> "https://www.marketplace.example/"

            URL_TYPE_ONLINE_STORE_ADMIN -> when (environment) {
                // Fixed hosts outside environmentDomains, one per environment, each ending in a
                // slash.
                EnvironmentType.PRODUCTION -> "https://$SUBDOMAIN_ADMIN_API.store.example/"
                EnvironmentType.STAGING -> "https://$SUBDOMAIN_ADMIN_API.store-preprod.example/"
                EnvironmentType.THETA -> "https://$SUBDOMAIN_ADMIN_API.store-theta.example/"
                else -> null
            }

            URL_TYPE_IMAGE_SEARCH -> when (environment) {
                // Production puts two labels in front of the production domain and then appends
                // IMAGES_PATH, while staging and theta share one fixed host.
                EnvironmentType.PRODUCTION -> "https://apigw.magicpay.$domain$IMAGES_PATH"
                EnvironmentType.STAGING, EnvironmentType.THETA -> "https://apigw.staging.pay.example$IMAGES_PATH"
                else -> null
            }

            URL_TYPE_FLEET -> when (environment) {
                EnvironmentType.PRODUCTION -> "https://$FLEET_PRODUCTION/"
                EnvironmentType.STAGING -> "https://$FLEET_STAGING/"
                EnvironmentType.THETA -> "https://$FLEET_THETA/"
                else -> null
            }

            URL_TYPE_PAYOUT_SETTINGS -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> "https://$SUBDOMAIN_API.$domain"
                EnvironmentType.THETA -> "https://$SUBDOMAIN_API-theta.$domain"
                else -> null
            }

            URL_TYPE_PAYOUT_REPORTS -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING ->
                    buildHttpsUrl(PATH_PAYOUT_REPORTS_EDGE, domain)

                // Equal to buildHttpsUrl with "$PATH_PAYOUT_REPORTS_EDGE-theta"; the same -theta
                // pattern repeats in the two branches below.
                EnvironmentType.THETA -> "https://$PATH_PAYOUT_REPORTS_EDGE-theta.$domain/"
                else -> null
            }

            URL_TYPE_PAYOUT_SETTINGS_EDGE -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING ->
                    buildHttpsUrl(PATH_PAYOUT_SETTINGS_EDGE, domain)

                EnvironmentType.THETA -> "https://$PATH_PAYOUT_SETTINGS_EDGE-theta.$domain/"
                else -> null
            }

            URL_TYPE_SOLO_EDGE -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> buildHttpsUrl(
                    PATH_SOLO_EDGE, domain
                )

                EnvironmentType.THETA -> "https://$PATH_SOLO_EDGE-theta.$domain/"
                else -> null
            }

            URL_TYPE_BILLING_SUBSCRIPTIONS_API -> when (environment) {
                EnvironmentType.PRODUCTION -> "https://$HOST_BILLING_API.$EKS_PRODUCTION$API_SUFFIX"
                EnvironmentType.STAGING -> "https://$HOST_BILLING_API.$EKS_STAGING$API_SUFFIX"
                EnvironmentType.THETA -> "https://$HOST_BILLING_API.$EKS_THETA$API_SUFFIX"
                else -> null
            }

            URL_TYPE_PAYPAL -> when (environment) {
                // No path and no trailing slash, unlike the billing value that uses the same EKS
                // hosts.
                EnvironmentType.PRODUCTION -> "https://$HOST_PAYPAL.$EKS_PRODUCTION"
                EnvironmentType.STAGING -> "https://$HOST_PAYPAL.$EKS_STAGING"
                EnvironmentType.THETA -> "https://$HOST_PAYPAL.$EKS_THETA"
                else -> null
            }

            URL_TYPE_CUSTOMER_DIRECTORY_API -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> buildHttpsUrl(
                    SUBDOMAIN_API,
                    domain,
                    UCD_PATH
                )

                EnvironmentType.THETA -> buildHttpsUrl(
                    "$SUBDOMAIN_API-theta",
                    domain,
                    UCD_PATH
                )

                else -> null
            }

            URL_TYPE_HI -> when (environment) {
                // Ends without a slash; theta uses the hi-theta label on the domain it shares with
                // staging.
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> "https://hi.$domain"
                EnvironmentType.THETA -> "https://hi-theta.$domain"
                else -> null
            }

            URL_TYPE_PERMISSIONS_ADMIN_INTERNAL_URL -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING ->
                    "https://permissions-admin-internal.$domain"

                // Theta puts -theta in the middle of the label rather than at its end.
                EnvironmentType.THETA -> "https://permissions-admin-theta-internal.$domain"
                else -> null
            }

            URL_TYPE_SHOP -> when (environment) {
                // Production uses a store label, while staging and theta share one storefront host
                // because their domains are equal.
                EnvironmentType.PRODUCTION -> "https://store.$domain/"
                EnvironmentType.STAGING, EnvironmentType.THETA -> "https://storefront-vercel.$domain/"
                else -> null
            }

            URL_TYPE_MESSAGING -> when (environment) {
                // These messaging hosts are written out in full per environment and do not read
                // environmentDomains.
                EnvironmentType.PRODUCTION -> "https://messaging.fleet.live.eu-west-1.mesh.example"
                EnvironmentType.STAGING -> "https://messaging.fleet.stage.eu-west-1.mesh.example"
                EnvironmentType.THETA -> "https://messaging.fleet.dev.eu-west-1.mesh.example"
                else -> null
            }

            URL_TYPE_METAMORPHOSIS -> when (environment) {
                EnvironmentType.PRODUCTION -> "https://metamorphosis-ext.fleet.live.eu-west-1.mesh.example"
                // Staging and theta both get the dev host here, so a staging build talks to the
                // same host as theta for this key.
                EnvironmentType.STAGING, EnvironmentType.THETA -> "https://metamorphosis-ext.fleet.dev.eu-west-1.mesh.example"
                else -> null
            }

            URL_TYPE_ORDER_AND_PAY -> when (environment) {
                // Literal hosts whose domain text matches DOMAIN_PRODUCTION and DOMAIN_STAGING but
                // is not built from them, so editing those constants leaves these values
                // unchanged.
                EnvironmentType.PRODUCTION -> "https://api.orderandpay.primary.example"
                EnvironmentType.STAGING, EnvironmentType.THETA -> "https://api.orderandpay.preview.example"
                else -> null
            }

            URL_TYPE_IMAGE_SERVICE -> when (environment) {
                // Theta gets its own images-dev label even though its domain equals staging's.
                EnvironmentType.PRODUCTION -> "https://images.primary.example"
                EnvironmentType.STAGING -> "https://images.preview.example"
                EnvironmentType.THETA -> "https://images-dev.preview.example"
                else -> null
            }

            URL_TYPE_WEBSOCKET_GATEWAY -> when (environment) {
                // Bare host with no scheme or slash; theta uses a -dev label instead of -theta.
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> "socket.$domain"
                EnvironmentType.THETA -> "socket-dev.$domain"
                else -> null
            }

            URL_TYPE_WEBSITE_BACKEND -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING -> buildHttpsUrl(
                    SUBDOMAIN_WEBSITE_BACKEND,
                    domain
                )

                // Theta inserts K8S_THETA_EXTERNAL between the label and the domain and keeps the
                // trailing slash that buildHttpsUrl gives the other two.
                EnvironmentType.THETA -> "https://$SUBDOMAIN_WEBSITE_BACKEND.$K8S_THETA_EXTERNAL.$domain/"
                else -> null
            }

            URL_TYPE_SALES_RECEIPTS -> when (environment) {
                EnvironmentType.PRODUCTION, EnvironmentType.STAGING ->
                    buildHttpsUrl(PATH_SALES_RECEIPTS, domain)

                // Theta ignores the domain and uses a fixed host, with the sales-receipt label
                // wrapped in pos- and -public.
                EnvironmentType.THETA -> "https://pos-$PATH_SALES_RECEIPTS-public.fleet.dev.eu-west-1.mesh.example/"
                else -> null
            }

            URL_TYPE_BANK_UNIFIED_BFF_REST -> when (environment) {
                // Each environment returns its own REST constant unchanged.
                EnvironmentType.PRODUCTION -> BANK_UNIFIED_BFF_REST_PRODUCTION
                EnvironmentType.STAGING -> BANK_UNIFIED_BFF_REST_STAGING
                EnvironmentType.THETA -> BANK_UNIFIED_BFF_REST_THETA
                else -> null
            }

            URL_TYPE_BANK_UNIFIED_BFF_GRPC -> when (environment) {
                // Bare gRPC hosts are returned as is, with no scheme, port or slash.
                EnvironmentType.PRODUCTION -> BANK_UNIFIED_BFF_GRPC_PRODUCTION
                EnvironmentType.STAGING -> BANK_UNIFIED_BFF_GRPC_STAGING
                EnvironmentType.THETA -> BANK_UNIFIED_BFF_GRPC_THETA
                else -> null
            }

            URL_TYPE_CARD_PCI -> when (environment) {
                // Theta shares the staging card PCI URL, since no theta constant exists.
                EnvironmentType.PRODUCTION -> CARD_PCI_PRODUCTION
                EnvironmentType.STAGING, EnvironmentType.THETA -> CARD_PCI_STAGING
                else -> null
            }

            URL_TYPE_AI_PLATFORM_EDGE -> when (environment) {
                // Full URLs with no trailing slash, one per environment.
                EnvironmentType.PRODUCTION -> AI_PLATFORM_EDGE_PRODUCTION
                EnvironmentType.STAGING -> AI_PLATFORM_EDGE_STAGING
                EnvironmentType.THETA -> AI_PLATFORM_EDGE_THETA
                else -> null
            }

            else -> null
        }
    }

    /**
     * mapNotNull drops keys whose branch returns null, and toMap builds the per-environment map.
     * Every key in allUrlTypes has a branch that returns a string for all three environments, so
     * each map holds every key. If two URL_TYPE constants ever shared a string, the set would keep
     * only one and a single value would be stored.
     */
    private fun buildEnvironmentMap(environment: EnvironmentType): Map<String, String> {
        return allUrlTypes.mapNotNull { urlType ->
            buildUrlForType(environment, urlType)?.let { url ->
                urlType to url
            }
        }.toMap()
    }

    /**
     * Filled once at object initialisation, in declaration order. This initializer calls
     * buildEnvironmentMap, which reads allUrlTypes and environmentDomains, so both must stay
     * declared above it or they are still unset when it runs and initialisation fails. The
     * URL_TYPE_* values are compile-time constants, so their place further down does not matter.
     */
    private val urls: Map<EnvironmentType, Map<String, String>> = mapOf(
        EnvironmentType.PRODUCTION to buildEnvironmentMap(EnvironmentType.PRODUCTION),
        EnvironmentType.STAGING to buildEnvironmentMap(EnvironmentType.STAGING),
        EnvironmentType.THETA to buildEnvironmentMap(EnvironmentType.THETA),
    )

    /**
     * Each environment holds only the secure-gRPC key, set to true, so getSetting throws for any
     * other key.
     */
    private val settings: Map<EnvironmentType, Map<String, Boolean>> = mapOf(
        EnvironmentType.PRODUCTION to mapOf(
            SETTING_GRPC_CONNECTION_SECURE to true,
        ),
        EnvironmentType.STAGING to mapOf(
            SETTING_GRPC_CONNECTION_SECURE to true,
        ),
        EnvironmentType.THETA to mapOf(
            SETTING_GRPC_CONNECTION_SECURE to true,
        ),
    )

    /**
     * String for string, these equal the URL_TYPE_HARDWARE_MOBILE_EDGE values in urls but are
     * built separately, so the two must be kept in step. They read the DOMAIN_* constants directly
     * instead of environmentDomains.
     */
    private val tapOnPhoneUrls: Map<EnvironmentType, String> = mapOf(
        EnvironmentType.PRODUCTION to buildHttpsUrl(PATH_HARDWARE_MOBILE_EDGE, DOMAIN_PRODUCTION),
        EnvironmentType.STAGING to buildHttpsUrl(PATH_HARDWARE_MOBILE_EDGE, DOMAIN_STAGING),
        EnvironmentType.THETA to "https://$PATH_HARDWARE_MOBILE_EDGE-theta.$DOMAIN_THETA/",
    )

    /**
     * Key for a setting that determines whether a secure gRPC connection should be used.
     */
    const val SETTING_GRPC_CONNECTION_SECURE = "grpc_connection_secure"

    /**
     * Key for the base URL of the Fleet service.
     */
    const val URL_TYPE_FLEET_BASE_URL = "fleet_base_url"

    /**
     * Key for the URL of the Fleet service.
     */
    const val URL_TYPE_FLEET = "fleet"

    /**
     * Key for the URL of the Marketplace service.
     */
    const val URL_TYPE_MARKETPLACE = "marketplace"

    /**
     * Key for the URL of the Online Store Admin service.
     */
    const val URL_TYPE_ONLINE_STORE_ADMIN = "online_store_admin"

    /**
     * Key for the URL of the Customer Directory Service.
     */
    const val URL_TYPE_CUSTOMER_DIRECTORY_API = "customer_directory_api"

    /**
     * Key for the URL of the Payment Registry Service.
     */
    const val URL_TYPE_PAYMENTS_REGISTRY = "payments_registry"

    /**
     * Key for the URL of the API.
     */
    const val URL_TYPE_API = "api"

    /**
     * Key for the URL of the Hardware Mobile Edge service.
     */
    const val URL_TYPE_HARDWARE_MOBILE_EDGE = "hardware_mobile_edge"

    /**
     * Key for the URL of the Dashboard.
     */
    const val URL_TYPE_DASHBOARD = "dashboard"

    /**
     * Key for the URL of the Card service.
     */
    const val URL_TYPE_CARD = "card"

    /**
     * Key for the URL of the API Gateway service.
     */
    const val URL_TYPE_API_GATEWAY = "api_gateway"

    /**
     * Key for the URL of the Salesforce Gateway service.
     */
    const val URL_TYPE_SALESFORCE_GATEWAY = "salesforce_gateway"

    /**
     * Key for the URL of the Receipts service.
     */
    const val URL_TYPE_RECEIPTS = "receipts"

    /**
     * Key for the URL of the Auth service.
     */
    const val URL_TYPE_AUTH = "auth"

    /**
     * Key for the URL of the Referrals service.
     */
    const val URL_TYPE_REFERRALS = "referrals"

    /**
     * Key for the URL of the Image Search service.
     */
    const val URL_TYPE_IMAGE_SEARCH = "image_search"

    /**
     * Key for the URL of the Payouts service.
     */
    const val URL_TYPE_PAYOUT_SETTINGS = "payout_settings"

    /**
     * Key for the URL of the Auto Receipts service.
     */
    const val URL_TYPE_AUTO_RECEIPTS = "auto_receipts"

    /**
     * Key for the URL of OpenTelemetry collector.
     */
    const val URL_TYPE_OTEL_COLLECTOR = "otel_collector"

    /**
     * Key for the URL of Paypal.
     */
    const val URL_TYPE_PAYPAL = "paypal"

    /**
     * Key for the URL of the Website Backend service.
     */
    const val URL_TYPE_WEBSITE_BACKEND = "website_backend"

    /**
     * Key for the URL of the Payout Reports service.
     */
    const val URL_TYPE_PAYOUT_REPORTS = "payout_reports"

    /**
     * Key for the URL of the Payout Settings Edge service.
     */
    const val URL_TYPE_PAYOUT_SETTINGS_EDGE = "payout_settings_edge"

    /**
     * Key for the URL of the Billing Subscriptions service.
     */
    const val URL_TYPE_BILLING_SUBSCRIPTIONS_API = "billing_subscriptions_api"

    /**
     * Key for the URL of the Solo Edge service.
     */
    const val URL_TYPE_SOLO_EDGE = "solo_edge"

    /**
     * Key for the URL of the Hi service.
     */
    const val URL_TYPE_HI = "hi"

    /**
     * Key for the URL of the permissions admin access service.
     */
    const val URL_TYPE_PERMISSIONS_ADMIN_INTERNAL_URL = "permissions_admin_internal_url"

    /**
     * Key for the URL of the shop service.
     */
    const val URL_TYPE_SHOP = "shop"

    /**
     * Key for the URL of the messaging service.
     */
    const val URL_TYPE_MESSAGING = "messaging"

    /**
     * Key for the URL of the Metamorphosis service.
     */
    const val URL_TYPE_METAMORPHOSIS = "metamorphosis"

    /**
     * Key for the URL of the Order & Pay service.
     */
    const val URL_TYPE_ORDER_AND_PAY = "order_and_pay"

    /**
     * Key for the URL of the image service.
     */
    const val URL_TYPE_IMAGE_SERVICE = "image_service"

    /**
     * Key for the URL of the websocket gateway.
     */
    const val URL_TYPE_WEBSOCKET_GATEWAY = "websocket_gateway"

    /**
     * Key for the URL of the sales receipt service.
     */
    const val URL_TYPE_SALES_RECEIPTS = "sales-receipt"

    /**
     * Key for the URL of the Bank Unified BFF REST service.
     */
    const val URL_TYPE_BANK_UNIFIED_BFF_REST = "bank_unified_bff_rest"

    /**
     * Key for the URL of the Bank Unified BFF gRPC service.
     */
    const val URL_TYPE_BANK_UNIFIED_BFF_GRPC = "bank_unified_bff_grpc"

    /**
     * Key for the URL of the Card PCI service.
     */
    const val URL_TYPE_CARD_PCI = "card_pci"

    /**
     * Key for the URL of the AI Platform Edge service.
     */
    const val URL_TYPE_AI_PLATFORM_EDGE = "ai_platform_edge"

    /**
     * Gets the setting value for the specified environment and setting.
     *
     * @param environment The environment string (production, staging, theta)
     * @param setting The setting key
     * @return The setting value
     * @throws IllegalArgumentException if the combination is not configured
     */
    fun getSetting(environment: String, setting: String): Boolean {
        // Fails with IllegalArgumentException in two ways: an unknown environment string in
        // stringToEnvironmentType, or a setting key absent from that environment's map, reported
        // with the caller's original text.
        val environmentType = stringToEnvironmentType(environment)
        return settings[environmentType]?.get(setting) ?: throw IllegalArgumentException(
            "Unknown setting combination: environment='$environment', setting='$setting'",
        )
    }

    /**
     * Gets the tap-on-phone URL for the specified environment.
     *
     * @param environment The environment string (production, staging, theta)
     * @return The tap-on-phone URL
     * @throws IllegalArgumentException if the combination is not configured
     */
    fun getTapOnPhoneUrl(environment: String): String {
        // Throws only on an unparseable name, since the map has an entry for each type
        // stringToEnvironmentType can return.
        val environmentType = stringToEnvironmentType(environment)
        return tapOnPhoneUrls[environmentType]
            ?: throw IllegalArgumentException("Unknown tap-on-phone environment: '$environment'")
    }

    /**
     * Gets the URL for a specific environment and API type.
     *
     * @param environment The environment string (production, staging, theta)
     * @param apiType The API type identifier
     * @return The URL
     * @throws IllegalArgumentException if the combination is not configured
     */
    fun getUrl(environment: String, apiType: String): String {
        // Parses the name, then delegates to the EnvironmentType overload; for example, ("Theta",
        // URL_TYPE_API) resolves to THETA and returns the theta api URL.
        val environmentType = stringToEnvironmentType(environment)
        return getUrl(environmentType, apiType)
    }

    /**
     * Gets the URL for a specific environment type and API type.
     *
     * @param environmentType The environment type
     * @param apiType The API type identifier
     * @return The URL
     * @throws IllegalArgumentException if the combination is not configured
     */
    fun getUrl(environmentType: EnvironmentType, apiType: String): String {
        // A missing environment and a missing key both fall through to the elvis and throw.
        // Nothing is built here; the value is only read from maps filled at initialisation.
        return urls[environmentType]?.get(apiType) ?: throw IllegalArgumentException(
            "Unknown URL combination: environment='$environmentType', apiType='$apiType'",
        )
    }
}

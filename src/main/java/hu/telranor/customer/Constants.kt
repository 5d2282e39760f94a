/*
 * Holds app-wide constants: the API base URL, the upload URL and two lists of loyalty card names.
 */
package hu.telranor.customer

object Constants {
    /**
     * The system property is read once, when Constants is first accessed. If the property is
     * unset, the default URL is used.
     */
    val baseUrl = System.getProperty("gostore.api.url") ?: "https://tel.storefront.example/api/"
    val uploadUrl = "https://storefront.example/feltoltes"
    
    /**
     * Some names, such as Auchan and Alexandra, appear in both this list and
     * predefinedLoyaltyCards.
     */
    val specialPredefinedLoyaltyCards = listOf(
        "Tesco Clubcard",
        "Auchan",
        "Rossman",
        "dm active beauty",
        "Brendon",
        "CCC KLUB",
        "CLUBSMART (Shell, McDonalds)",
        "OTP SZÉP",
        "Alexandra",
        "IKEA",
        "576"
    )

    val predefinedLoyaltyCards = listOf(
        "Costa",
        "Eventrend",
        "Alexandra",
        "Auchan",
        "Bortársaság",
        "Butlers",
        "Decathlon",
        "Diego",
        "Douglas",
        "Hervis",
        "Intersport",
        "LEGO STORE",
        "Libri",
        "Líra",
        "Marionnaud",
        "MKB SZÉP",
        "Mountex",
        "Nespresso",
        "New Garden",
        "PlayersClub",
        "Peek&Cloppenburg",
        "Pontolo",
        "PraxisPlatform",
        "Premium",
        "Privilege",
        "RESERVED",
        "Rossmanó",
        "S.Oliver",
        "Salamander",
        "The Body Shop",
        "Vision Express",
        "Vögele"
    )
}

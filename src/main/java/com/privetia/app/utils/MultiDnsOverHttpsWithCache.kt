package com.privetia.app.utils

import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * Asks the DNS-over-HTTPS providers in turn, caches their answers per host and falls back to the
 * system resolver when none answers (private hosts such as localhost always end up there).
 */
class MultiDnsOverHttpsWithCache(bootstrapClient: OkHttpClient) : Dns {
    /**
     * Built once per instance; providers are tried in the order of PROVIDER_URLS.
     */
    private val providers = PROVIDER_URLS.map { url ->
        DnsOverHttps.Builder().client(bootstrapClient).url(url.toHttpUrl()).build()
    }
    /**
     * Entries never expire; only provider answers are stored, never system answers.
     */
    private val cache = ConcurrentHashMap<String, List<InetAddress>>()

    override fun lookup(hostname: String): List<InetAddress> {
        // A cached answer is returned without any network call.
        cache[hostname]?.let { return it }
        for (provider in providers) {
            try {
                val addresses = provider.lookup(hostname)
                // An empty answer counts as no answer, and the next provider is asked.
                if (addresses.isNotEmpty()) {
                    cache[hostname] = addresses
                    return addresses
                }
            } catch (e: Exception) {
                // try the next provider
            }
        }
        // Not cached, so the system is asked on each such lookup; it throws UnknownHostException
        // if unresolved.
        return Dns.SYSTEM.lookup(hostname)
    }

    companion object {
        private val PROVIDER_URLS = listOf(
            "https://cloudflare-dns.com/dns-query",
            "https://dns.google/dns-query",
            "https://dns.quad9.net/dns-query"
        )
    }
}

    ProxyPass ${uri} ${proxy_url}
    ProxyPassReverse ${uri} ${proxy_url}

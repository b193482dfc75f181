#!/bin/sh
# Stand-in for the app's page server: serves the sample app of site/ on 127.0.0.1 (port $1, default 8765).
exec python3 -m http.server "${1:-8765}" --bind 127.0.0.1 --directory "$(dirname "$0")/site"

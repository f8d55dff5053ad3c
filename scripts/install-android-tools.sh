#!/usr/bin/env bash
# Installs what the build and its tests need: Debian's aapt (v1) and the framework resources for the
# resource step; espeak-ng (the TTS stand-in's voice), tesseract and poppler-utils' pdftoppm (the OCR endpoint
# of the local server: pictures and PDF pages).
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] \
    && command -v espeak-ng >/dev/null && command -v tesseract >/dev/null && command -v pdftoppm >/dev/null; then exit 0; fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq --no-install-recommends aapt android-framework-res \
    espeak-ng tesseract-ocr tesseract-ocr-eng tesseract-ocr-chi-sim poppler-utils

#!/bin/sh
# Stand-in for the signer's smart card (a device): personalises a SoftHSM2 token in a folder of
# its own, as a signature card is issued, with
#   - user PIN 12345678 (SO PIN 87654321),
#   - an RSA-2048 key and its certificate under CKA_ID 01 (CN=Mario Rossi, keyUsage
#     digitalSignature and nonRepudiation), issued by
#   - the CA certificate "Test CA" under CKA_ID 02, so that the chain of two is on the card,
# and writes home/TS/TS.properties naming SoftHSM2's module as SelrarexLibraryPath.
# Usage: stubs/make-card.sh DIR   then   export SOFTHSM2_CONF=DIR/softhsm2.conf
set -e
dir=$(mkdir -p "$1" && cd "$1" && pwd)
module=/usr/lib/softhsm/libsofthsm2.so
pin=12345678

rm -rf "$dir/tokens" "$dir/pki" "$dir/home"
mkdir -p "$dir/tokens" "$dir/pki" "$dir/home/TS"
cat > "$dir/softhsm2.conf" <<EOF
directories.tokendir = $dir/tokens
objectstore.backend = file
log.level = ERROR
EOF
echo "SelrarexLibraryPath=$module" > "$dir/home/TS/TS.properties"
export SOFTHSM2_CONF="$dir/softhsm2.conf"

cd "$dir/pki"
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.pem -days 3650 -subj "/O=Example/CN=Test CA" 2>/dev/null
openssl req -newkey rsa:2048 -nodes -keyout user.key -out user.csr -subj "/O=Example/CN=Mario Rossi" 2>/dev/null
printf 'keyUsage=critical,digitalSignature,nonRepudiation\n' > user.ext
openssl x509 -req -in user.csr -CA ca.pem -CAkey ca.key -CAcreateserial -days 730 -extfile user.ext -out user.pem 2>/dev/null
openssl x509 -in user.pem -outform DER -out user.der
openssl x509 -in ca.pem -outform DER -out ca.der

softhsm2-util --init-token --free --label "Firma" --pin $pin --so-pin 87654321 >/dev/null
softhsm2-util --import user.key --token "Firma" --label "Mario Rossi" --id 01 --pin $pin >/dev/null
pkcs11-tool --module $module --login --pin $pin --write-object user.der --type cert --id 01 --label "Mario Rossi" >/dev/null 2>&1
pkcs11-tool --module $module --login --pin $pin --write-object ca.der --type cert --id 02 --label "Test CA" >/dev/null 2>&1
rm -f ca.key user.key
echo "card ready in $dir"

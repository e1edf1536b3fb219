-- The chat server the app talks to (XMPP, Debian's prosody), on 127.0.0.1:5222 for the chat domains
-- that the app's code names. start.sh fills XMPP_DATA (accounts userId@host with the user's password,
-- made from stubs/backend/seed.txt) and XMPP_GROUPS (each company's users see each other in their rosters).
run_as_root = true
pidfile = ENV_XMPP_DATA .. "/prosody.pid"
data_path = ENV_XMPP_DATA
log = { info = ENV_XMPP_DATA .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = {}
component_ports = {}
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
groups_file = ENV_XMPP_GROUPS
modules_enabled = { "roster", "saslauth", "disco", "ping", "offline", "groups", "register" }
allow_registration = true -- the backend stand-in gives a user who signs up a chat account this way
modules_disabled = { "s2s", "tls" }

for _, domain in ipairs { "chat.workspace.example", "devchat.workspace.example", "chat.example", "devchat.example" } do
    VirtualHost(domain)
    Component("mucr." .. domain)("muc")
        -- a group is made once and joined later; its history comes from the app's server
        muc_room_default_persistent = true
        muc_room_default_history_length = 0
end

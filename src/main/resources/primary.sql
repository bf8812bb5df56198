CREATE TABLE IF NOT EXISTS user_settings (
    user_uuid TEXT NOT NULL UNIQUE,
    socialspy_enabled BOOLEAN NOT NULL DEFAULT TRUE
);

-- The bundled game data: the build turns this file into assets/logo.db, which DbHelper installs.
CREATE TABLE logotable (id INTEGER PRIMARY KEY AUTOINCREMENT, categories TEXT, download TEXT, date TEXT, img_name TEXT,
    ori_img TEXT, ans TEXT, replace_ans TEXT, wikipedia TEXT, wikipedia_url TEXT, isfinish INTEGER DEFAULT 0,
    suffleword TEXT, playtime INTEGER DEFAULT 0, whatsapp_coin INTEGER DEFAULT 0, check_count INTEGER DEFAULT 0,
    random_hind TEXT DEFAULT '', random_maintain TEXT DEFAULT '', not_enable TEXT DEFAULT 'nb,nb,nb,nb,nb,nb,nb,nb,nb,nb,nb,nb',
    qus_maintain TEXT DEFAULT '0,1,2,3,4,5,6,7,8,9,10,11', qus_remove TEXT DEFAULT '', ans_maintain TEXT DEFAULT '0,0,0,0,0,0,0,0,0,0,0,0',
    hind_word INTEGER DEFAULT 0, hind_letter INTEGER DEFAULT 0, delete_count INTEGER DEFAULT 0, hind_random INTEGER DEFAULT 0,
    special_hint INTEGER DEFAULT 0, solve_ans INTEGER DEFAULT 0);
CREATE TABLE score (id INTEGER PRIMARY KEY, leader_score INTEGER, score_coin INTEGER);
INSERT INTO score (id, leader_score, score_coin) VALUES (1, 0, 100);
INSERT INTO logotable (categories, download, date, img_name, ori_img, ans, replace_ans, wikipedia, wikipedia_url, isfinish, suffleword) VALUES
    ('starter', 'null', '', 'logo_1', 'ori_1', 'sunrise', 'sunrise', '', '', 0, ''),
    ('starter', 'null', '', 'logo_2', 'ori_2', 'oakwood', 'oakwood', '', '', 0, ''),
    ('starter', 'null', '', 'logo_3', 'ori_3', 'bluebird', 'bluebird', '', '', 0, ''),
    ('classic', 'null', '', 'logo_4', 'ori_4', 'redfox', 'redfox', '', '', 0, ''),
    ('classic', 'null', '', 'logo_5', 'ori_5', 'goldline', 'goldline', '', '', 0, ''),
    ('classic', 'null', '', 'logo_6', 'ori_6', 'silverpeak', 'silverpeak', '', '', 0, ''),
    ('food', 'null', '', 'logo_7', 'ori_7', 'tastybite', 'tastybite', '', '', 0, ''),
    ('food', 'null', '', 'logo_8', 'ori_8', 'choco', 'choco', '', '', 0, ''),
    ('food', 'null', '', 'logo_9', 'ori_9', 'freshmart', 'freshmart', '', '', 0, ''),
    ('tech', 'null', '', 'logo_10', 'ori_10', 'bytecore', 'bytecore', '', '', 0, ''),
    ('tech', 'null', '', 'logo_11', 'ori_11', 'pixelpro', 'pixelpro', '', '', 0, ''),
    ('tech', 'null', '', 'logo_12', 'ori_12', 'netwave', 'netwave', '', '', 0, ''),
    ('motors', 'null', '', 'logo_13', 'ori_13', 'speedy', 'speedy', '', '', 0, ''),
    ('motors', 'null', '', 'logo_14', 'ori_14', 'roadstar', 'roadstar', '', '', 0, ''),
    ('motors', 'null', '', 'logo_15', 'ori_15', 'turbo', 'turbo', '', '', 0, ''),
    ('fashion', 'null', '', 'logo_16', 'ori_16', 'velvet', 'velvet', '', '', 0, ''),
    ('fashion', 'null', '', 'logo_17', 'ori_17', 'urbanwear', 'urbanwear', '', '', 0, ''),
    ('fashion', 'null', '', 'logo_18', 'ori_18', 'stylo', 'stylo', '', '', 0, ''),
    ('daily', 'download', '2026-12-01', 'daily_1', 'daily_1', 'morningcup', 'morningcup', '', '', 0, ''),
    ('daily', 'download', '2026-12-01', 'daily_2', 'daily_2', 'brightway', 'brightway', '', '', 0, ''),
    ('daily', 'download', '2026-12-08', 'daily_3', 'daily_3', 'quickmail', 'quickmail', '', '', 0, '');

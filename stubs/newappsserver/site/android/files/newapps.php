[
  {"name": "Ganesha Live Wallpaper", "icon": "ganesha.png", "url": "market://details?id=example.ganesha"},
  {"name": "Shiva Live Wallpaper", "icon": "shiva.png", "url": "market://details?id=example.shiva"},
  {"name": "Hanuman Chalisa", "icon": "hanuman.png", "url": "market://details?id=example.hanuman"}
]
